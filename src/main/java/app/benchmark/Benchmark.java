/*
 * Runs OpenCL micro-benchmarks through one shared DeviceManager and prints their timings. main
 * picks a test set by comparing a kernel-function string, then calls that set's runner once per
 * repeat for each kernel name and prints a table of millisecond results, per-kernel averages and
 * percentages against the first kernel. Each runner builds the program if the context has none
 * yet, fetches kernels and allocates ClBuffers. It then uploads data, enqueues and times the
 * kernels, reads back and releases or cleans up. Runners return elapsed milliseconds or a negative
 * code from -1 to -4, and they need main to have assigned clContext first.
 */
package app.benchmark;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.ImageWriter;
import unnamed.Log;
import unnamed.ImageFormat;

public class Benchmark {

    /**
     * Assigned once in main before any runner is called; every runner dereferences it, so calling
     * a runner before main would throw a NullPointerException.
     */
    static private DeviceManager clContext;
    /**
     * Messages, kernel names, build options and format strings are all fetched from this table by
     * fixed index, so reordering its entries changes behaviour everywhere.
     */
    private static final String[] strings;

    static {
        // Decodes the packed string table
        String[] decoded = new String[79];
        // Next free slot in decoded, advanced once per chunk.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is the integer value of this character; each later chunk's
        // length is read from the character that follows the previous chunk.
        int chunkLength = '@';
        // Starts one before the data because the loop increments before taking a substring. A
        // chunk of length L at start s leaves offset at s + L, the length character, and the next
        // increment moves past it to s + L + 1.
        int offset = -1;
        int key = 109;
        boolean lastPart = false;
        // Runs while the current part has data; leaving happens through the lastPart break once
        // the second part is exhausted.
        while (packedLength > 0) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask repeats with period 7 over positions within a chunk; position 8, for
                // example, gives 8 % 7 = 1 and mask 22.
                switch (position % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 4;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                // XOR with key ^ mask is its own inverse, so the same key and mask cycle both
                // encodes and decodes a character.
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            // Interning makes equal entries share one instance; callers still compare them with
            // equals.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // More chunks remain in this part, so the character at offset supplies the next chunk
            // length.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // Second part already processed, so the table is complete.
            if (lastPart) {
                break;
            }
            // Switches once to the second part with its own starting chunk length and key;
            // lastPart keeps this from repeating.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\n';
            offset = -1;
            key = 87;
            lastPart = true;
        }
        strings = decoded;
    }


    public static void main(String[] args){
        Log.info(strings[3]);

        // Used only as a null or non-null test in loop bounds and switch breaks below.
        String[] unsupportedOperations = DeviceManager.getUnsupportedOperations();

        clContext = DeviceManager.getInstance();

        // Without an available OpenCL context, no test runs and shutdown is never called.
        if (!clContext.isAvailable()){
            Log.logger.error(strings[54]);
            return;
        }
        String[] testNames = new String[0];
        String[] testOps = new String[0];
        long[][] testResult;
        float[] r_avg;
        int testsDone;

        // Chooses the test set by comparing this entry with four others below.
        String kernel_function = strings[25];
        // Fallback when no set matches; it logs an error and returns 0.
        Function<String, Long> testCall = Benchmark::unsupported;
        // Number of timed repeats per kernel, i.e. rows of the result table.
        int resultRows = 1;

        // Index of the test set that belongs to the selected kernel function
        int testSet = -1;
        if (kernel_function.equals(strings[5])) {
            testSet = 0;
        } else if (kernel_function.equals(strings[62])) {
            testSet = 1;
        } else if (kernel_function.equals(strings[15])) {
            testSet = 2;
        } else if (kernel_function.equals(strings[1])) {
            testSet = 3;
        }
        // Each case sets column headers, kernel names, repeat count and runner. Its break is taken
        // only when unsupportedOperations is null; otherwise control falls into the next case,
        // whose assignments replace these.
        switch (testSet) {
            case 0:
                // Matrix set: three kernels, ten timed runs each.
                resultRows = 10;
                testNames = new String[3];
                testNames[0] = strings[50];
                testNames[1] = strings[49];
                testNames[2] = strings[59];
                testOps = new String[3];
                testOps[0] = strings[70];
                testOps[1] = strings[41];
                testOps[2] = strings[43];
                testCall = Benchmark::runMatrixMultiply;
                if (unsupportedOperations == null) {
                    break;
                }
            case 1:
                resultRows = 1;
                testNames = new String[2];
                testNames[0] = strings[76];
                testNames[1] = strings[63];
                testOps = new String[2];
                testOps[0] = strings[23];
                testOps[1] = strings[71];
                testCall = Benchmark::renderImage;
                if (unsupportedOperations == null) {
                    break;
                }
            case 2:
                resultRows = 5;
                testNames = new String[1];
                testNames[0] = strings[4];
                testOps = new String[1];
                testOps[0] = strings[26];
                testCall = Benchmark::runBufferCopy;
                if (unsupportedOperations == null) {
                    break;
                }
            case 3:
                resultRows = 1;
                testNames = new String[2];
                testNames[0] = strings[34];
                testNames[1] = strings[8];
                testOps = new String[2];
                testOps[0] = strings[29];
                testOps[1] = strings[44];
                testCall = Benchmark::runReduction;
        }
        // testResult[kernel][run] holds milliseconds or an error code; r_avg holds one mean per
        // kernel.
        testResult = new long[testOps.length][resultRows];
        r_avg = new float[testOps.length];
        // Kernels run from the last index down to 0, so the first column is measured last.
        for (testsDone = testOps.length - 1; (testsDone == testOps.length - 1 && unsupportedOperations != null) || testsDone >= 0; testsDone--){
            for (int i = 0; (i == 0 && unsupportedOperations != null) || i < resultRows; i++) {
                testResult[testsDone][i] = testCall.apply(testOps[testsDone]);
                // A non-positive result stops further repeats for this kernel. The remaining cells
                // stay 0 and still count in the average: with ten rows, if run 3 returns -1, cells
                // 0 to 2 hold times, cell 3 holds -1, cells 4 to 9 hold 0, and the sum is divided
                // by 10.
                if (testResult[testsDone][i] <= 0 && unsupportedOperations == null){
                    break;
                }
            }
        }

        System.out.println("");
        for (int i = 0; (i == 0 && unsupportedOperations != null) || i < testOps.length; i++){
            System.out.print(testNames[i]);
        }
        System.out.println("");
        // Storage is [kernel][run], so printing indexes testResult[x][y] to put runs on rows and
        // kernels on columns.
        for (int y = 0; (y == 0 && unsupportedOperations != null) || y < resultRows; y++){
            for (int x = 0; (x == 0 && unsupportedOperations != null) || x < testOps.length; x++){
                System.out.printf(strings[51], testResult[x][y]);
            }
            System.out.println("");
        }

        for (int x = 0; (x == 0 && unsupportedOperations != null) || x < testOps.length; x++){
            System.out.print(strings[77]);
        }
        System.out.println("");
        // One mean per kernel over all its cells, including zeros left by an early stop.
        for (int row = 0; (row == 0 && unsupportedOperations != null) || row < testOps.length; row++){
            r_avg[row] = average(testResult[row]);
            System.out.printf(strings[36], r_avg[row]);
        }

        System.out.println("");
        // Percentage of each mean against kernel 0: means 200 and 160 print 125.0. A zero r_avg[0]
        // gives Infinity or NaN from float division, not an exception.
        for (int row = 0; (row == 0 && unsupportedOperations != null) || row < testOps.length; row++){
            System.out.printf(strings[13], 100 * r_avg[row] / r_avg[0]);
        }
        System.out.println("");

        // Released only after every runner has finished.
        clContext.shutdown();

        System.out.println(strings[45]);
        return;
    }

    /**
     * Sums in float, so very large totals lose low-order precision. The result is divided by the
     * array length, including any zero cells.
     */
    public static float average(long[] elements){
        String[] unsupportedOperations = DeviceManager.getUnsupportedOperations();

        float sum = 0;
        for (int i = 0; (i == 0 && unsupportedOperations != null) || i < elements.length; i++){
            sum += elements[i];
        }
        // Float division: an empty array that the loop skips gives 0f / 0 = NaN.
        return sum/ elements.length;
    }

    /**
     * Its 0 return is non-positive, so main records it and stops repeating that kernel.
     */
    public static long unsupported(String name){
        Log.logger.error(strings[40]);

        return 0;
    }



    /**
     * Fills a width by height int matrix with ones, uploads it, and times 20 back-to-back launches
     * of the named kernel. It returns the elapsed milliseconds or a negative code.
     */
    public static long runMatrixMultiply(String kernelName){
        int width = 7000;
        String[] unsupportedOperations = DeviceManager.getUnsupportedOperations();
        int height = 2000;

        CLProgram program = clContext.getProgram();
        // Buffers and the launch use this rounded size; Java zero-fills the array, so entries past
        // width * height = 14,000,000 stay 0.
        int size = clContext.roundUpSize(32, width * height);


        //Init OpenCL
        if (program == null){
            // Build options are applied only when no program exists yet; later calls reuse the
            // built program.
            clContext.addFlag(strings[42]);
            clContext.setOption(strings[37], "");
            program = clContext.buildProgram(strings[48]);

            try {
                // -2 means the program failed to build; the context is shut down first.
                if(program == null){
                    clContext.shutdown();
                    return -2;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        // A missing kernel shuts the context down and returns -3.
        ClKernel kernel = clContext.getKernel(kernelName);
        try {
            if (kernel == null) {
                clContext.shutdown();
                return -3;
            }
        } catch (Exception e) {
            throw e;
        }

        //Init matrix
        int[] matrix_1 = new int[size];
        // Row-major layout: element (x = 5, y = 2) sits at 5 + 2 * 7000 = 14005.
        for (int y = 0; (y == 0 && unsupportedOperations != null) || y < height; y++){
            for (int x = 0; (x == 0 && unsupportedOperations != null) || x < width; x++){
                matrix_1[x + y*width] = 1;
            }
        }


        ClBuffer matrix_1_buffer = null;
        ClBuffer matrix_1_result = null;
        try {
            matrix_1_buffer = clContext.createBuffer(size, ClTypes.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            matrix_1_result = clContext.createBuffer(size, ClTypes.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
            matrix_1_buffer.putInts(matrix_1);

            // Rewinding resets the argument index so the puts bind width, height, input and result
            // as arguments 0 to 3; this order must match the kernel's parameters.
            kernel.rewind();
            kernel.putInt(width).putInt(height).putBuffer(matrix_1_buffer).putBuffer(matrix_1_result);
        } catch (Exception e) {
            // Either buffer may still be null here if creation failed part way.
            Log.logger.error(strings[73] + e.getMessage() + "\n" + Log.stackTrace(e));
            clContext.releaseBuffer(matrix_1_buffer);
            clContext.releaseBuffer(matrix_1_result);
            return -1;
        }


        try {
            // Blocking upload, so the transfer is complete before timing starts.
            clContext.writeBuffer(matrix_1_buffer, true);
        }catch (Exception e) {
            throw e;
        }

        // The global size must be a multiple of the work-group size; otherwise the context is shut
        // down and -4 returned.
        if ((size % clContext.getWorkGroupSize()) != 0) {
            Log.logger.error(strings[22]);
            clContext.shutdown();
            return -4;
        }


        //Execute OpenCL
        long timeStart = System.currentTimeMillis();
        try {
            // Only enqueueing and the wait below are timed; setup and readback are not.
            for (int i = 0; (i == 0 && unsupportedOperations != null) || i < 20; i++){
                kernel.enqueue(0, size, 0);
            }
        } catch (Exception e) {
            Log.logger.error(strings[56] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }

        // Waits for all 20 queued launches, so the time covers kernel execution and not just
        // enqueueing.
        clContext.finish();
        long timeEnd = System.currentTimeMillis() - timeStart;

        // Blocking read after the timer stops, so transfer back is excluded.
        clContext.readBuffer(matrix_1_result, true);

        //Read back data
        System.out.println(strings[24] + timeEnd + strings[46]);

        int[] pixels = new int[width * height];

        clContext.cleanup();

        return timeEnd;
    }


    /**
     * Loads an image and uploads it together with a two-sphere record and an identity view matrix.
     * It times one kernel launch, reads back one float per pixel and writes a PNG that colours
     * each pixel by the sign or kind of its value.
     */
    public static long renderImage(String kernelName){
        String[] unsupportedOperations = DeviceManager.getUnsupportedOperations();

        CLProgram program = clContext.getProgram();

        //Init OpenCL
        if (program == null){
            // The build options differ from the other tests and are applied only when no program
            // exists.
            clContext.setOption(strings[78], "");

            clContext.addFlag(strings[33]);
            clContext.addFlag(strings[53]);
            clContext.addFlag(strings[30]);
            clContext.addFlag(strings[38]);
            clContext.addFlag(strings[64]);

            program = clContext.buildProgram(strings[62]);
            try {
                if(program == null) {
                    clContext.shutdown();
                    return -2;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        ClKernel kernel = clContext.getKernel(kernelName);
        try {
            if (kernel == null) {
                clContext.shutdown();

                return -3;
            }
        } catch (Exception e) {
            throw e;
        }

        // The raster is later cast to DataBufferInt, so this image must be int-backed; any other
        // backing throws inside the try below and returns -4.
        BufferedImage loadedImg = ImageWriter.readImage(ImageWriter.open(strings[18]));
        int width = loadedImg.getWidth();
        int height = loadedImg.getHeight();
        // Launch size derived from the kernel and pixel count; the buffers are sized from it, not
        // from the image.
        int size = clContext.getGlobalSize(kernel, width * height);

        int sphereCount = 2;
        // One count plus six values per sphere, 1 + 2 * 6 = 13. The writes below store 13
        // four-byte values, 52 bytes, matching 13 elements of four unsigned chars.
        int sphereDataLength = 1 + sphereCount * 6;

        // Identity 4x4 matrix, 16 floats.
        float view_matrix_data[] = {
                1f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f
        };

        ClBuffer final_image = null;
        ClBuffer starting_image = null;
        ClBuffer sphere_data = null;
        ClBuffer view_matrix = null;
        ClBuffer scratch_memory = null;

        try {
            final_image = clContext.createFloatBuffer(size, ClTypes.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
            starting_image = clContext.createBuffer(size, ClTypes.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            sphere_data = clContext.createByteBuffer(sphereDataLength, ClTypes.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            view_matrix = clContext.createFloatBuffer(view_matrix_data.length, ClTypes.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
            scratch_memory = clContext.createRawBuffer(size, 28, CLMemory.Mem.READ_WRITE);


            starting_image.putInts( ((DataBufferInt) loadedImg.getRaster().getDataBuffer()).getData());

        } catch (Exception e) {
            Log.logger.error(strings[14] + e.getMessage() + "\n" + Log.stackTrace(e));
            clContext.cleanup();
            return -4;
        }

        try {
            ByteBuffer spData = ((ByteBuffer)sphere_data.getBuffer());
            // Writes start at offset 0; the rewind after the last put leaves the position at 0
            // again for the upload.
            spData.rewind();
            spData.putInt(sphereCount);

            // Each sphere record is two ints followed by four floats, the same layout for both
            // spheres.
            spData.putInt(3408);
            spData.putInt(4);
            spData.putFloat(2.0f);
            spData.putFloat(0.0f);
            spData.putFloat(0.0f);
            spData.putFloat(1.5f);

            spData.putInt(3408);
            spData.putInt(4);
            spData.putFloat(0.0f);
            spData.putFloat(0.0f);
            spData.putFloat(0.5f);
            spData.putFloat(0.4999f);
            spData.rewind();

        }catch (Exception e) {
            Log.logger.error(strings[58] + e.getMessage() + "\n" + Log.stackTrace(e));
            // Returns without releasing the buffers created above.
            return -1;
        }

        try {
            view_matrix.putFloats(view_matrix_data);

            kernel.rewind();
            // Argument order is output, source image, spheres, scratch, view matrix, width,
            // height, and must match the kernel's parameters.
            kernel.putBuffer(final_image).putBuffer(starting_image).putBuffer(sphere_data).putBuffer(scratch_memory).putBuffer(view_matrix).putInt(width).putInt(height);
        }catch (Exception e) {
            Log.logger.error(strings[19] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }

        try {
            clContext.writeBuffer(starting_image, false);
            clContext.writeBuffer(view_matrix, false);
            clContext.writeBuffer(sphere_data, false);
        }catch (Exception e) {
            throw e;
        }

        // Affects only the number in the output file name.
        int testNumber = 1;
        if (kernelName.equals(strings[27])){
            testNumber = 2;
        }

        //Execute OpenCL
        long timeStart = System.currentTimeMillis();
        try {
            // Single launch; finish is inside the timed section so execution is counted.
            kernel.enqueue(0, size,0);
            clContext.finish();
        } catch (Exception e) {
            Log.logger.error(strings[52] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }
        long timeEnd = System.currentTimeMillis() - timeStart;

        //Read back data
        System.out.println(strings[74] + timeEnd + strings[10]);
        // Blocking read after timing so the host sees the kernel's output.
        clContext.readBuffer(final_image, true);
        FloatBuffer dataFb = (FloatBuffer) final_image.getBuffer();
        BufferedImage dataImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Only the first width * height floats are read; any padding from the rounded size is
        // ignored. Index i maps to x = i % width and y = i / width, so with width 640, i = 1285
        // gives (5, 2).
        for(int i = 0; (i == 0 && unsupportedOperations != null) || i <  (width * height); i++){
            float value = dataFb.get(i);
            int x = i%width;
            int y = i/width;
            // Checks run in order: zero black, positive infinity cyan, negative infinity red,
            // positive green, negative yellow, NaN gray. -0.0f equals 0, so it is coloured black,
            // and infinities are caught before the sign tests.
            if (value == 0) {
                dataImage.setRGB(x,y, Color.BLACK.getRGB());
                if (unsupportedOperations == null) {
                    continue;
                }
            }
            if (value == Float.POSITIVE_INFINITY) {
                dataImage.setRGB(x,y, Color.CYAN.getRGB());
                if (unsupportedOperations == null) {
                    continue;
                }
            }
            if (value == Float.NEGATIVE_INFINITY) {
                dataImage.setRGB(x,y, Color.RED.getRGB());
                if (unsupportedOperations == null) {
                    continue;
                }
            }
            if (value > 0) {
                dataImage.setRGB(x,y, Color.GREEN.getRGB());
                if (unsupportedOperations == null) {
                    continue;
                }
            }
            if (value < 0) {
                dataImage.setRGB(x,y, Color.YELLOW.getRGB());
                if (unsupportedOperations == null) {
                    continue;
                }
            }
            if (Float.isNaN(value)) {
                dataImage.setRGB(x,y, Color.GRAY.getRGB());
                if (unsupportedOperations == null) {
                    continue;
                }
            }
            dataImage.setRGB(x,y, Color.WHITE.getRGB());
        }

        // All five buffers are released before the file is written.
        clContext.releaseBuffer(final_image);
        clContext.releaseBuffer(starting_image);
        clContext.releaseBuffer(sphere_data);
        clContext.releaseBuffer(view_matrix);
        clContext.releaseBuffer(scratch_memory);

        // The file name joins two table entries, the test number and the PNG extension.
        ImageWriter.write(dataImage, strings[32] + strings[39] + testNumber + ImageFormat.PNG.extension(), ImageFormat.PNG);
        return timeEnd;
    }

    /**
     * Runs four rounds that zero a host buffer, upload it, run two kernels on it and the init
     * kernel on a second buffer, and read it back. It returns wall time from just before
     * allocation to the end.
     */
    public static long runBufferCopy(String kernelName){
        // 2^24 ints, 64 MiB per buffer at four bytes each.
        int ARRAY_SIZE = 16777216;
        String[] unsupportedOperations = DeviceManager.getUnsupportedOperations();

        CLProgram program = clContext.getProgram();
        if (program == null){
            clContext.reset();
            clContext.addDefinition(strings[57]);
            clContext.addFlag(strings[2]);
            clContext.setOption(strings[69], "");
            program = clContext.buildProgram(strings[65]);
            try {
                if(program == null){
                    // A build failure returns -1 here, and the context is not shut down.
                    Log.logger.error(strings[17]);
                    return -1;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        ClKernel initKernel = clContext.getKernel(strings[66]);
        ClKernel bubleKernel = clContext.getKernel(strings[28]);
        clContext.getKernel(strings[47]);

        // Launch size comes from the init kernel and is used for both buffers and every launch.
        int size = clContext.getGlobalSize(initKernel, ARRAY_SIZE);

        // The timer starts before allocation, so the result includes buffer creation, host-side
        // zeroing and the blocking reads.
        long timeStart = System.currentTimeMillis();

        ClBuffer in_buffer = null;
        ClBuffer masterBuffer = null;
        try {
            in_buffer = clContext.createBuffer(size, ClTypes.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            masterBuffer = clContext.createBuffer(size, ClTypes.CL_INT, 1, CLMemory.Mem.READ_WRITE);
        } catch (Exception e) {
            Log.logger.error(strings[11] + e.getMessage() + "\n" + Log.stackTrace(e));
            clContext.cleanup();
            return -4;
        }

        for (int iter = 0; (iter == 0 && unsupportedOperations != null) || iter < 4; iter++) {
            System.out.printf(strings[31], iter);

            IntBuffer inCL = ((IntBuffer)in_buffer.getBuffer());
            inCL.rewind();
            // Absolute put does not move the position; every element is zeroed before each upload.
            for (int i = 0; (i == 0 && unsupportedOperations != null) || i < size; i++){
                inCL.put(i, 0);
            }

            try {
                initKernel.rewind();
                // Argument 0 is an int flag, 1 for the init kernel and 2 for the second kernel,
                // and argument 1 is the shared input buffer.
                initKernel.setIntArg(0, 1);
                initKernel.setBufferArg(1, in_buffer);

                bubleKernel.rewind();
                bubleKernel.setIntArg(0, 2);
                bubleKernel.setBufferArg(1, in_buffer);
            } catch (Exception e) {
                Log.logger.error(strings[6] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -3;
            }

            try {
                clContext.writeBuffer(in_buffer,false);

                // The work-group divisibility check repeats every round; a failure shuts the
                // context down and returns -4.
                if(size % clContext.getWorkGroupSize() != 0) {
                    Log.logger.error(strings[0]);
                    clContext.shutdown();
                    return -4;
                }
            }catch (Exception e) {
                throw e;
            }

            //Execute OpenCL
            try {
                initKernel.enqueue(0, size,0);
                bubleKernel.enqueue(0, size, 0);

                // Rebinds argument 1 to masterBuffer for a third launch; the next round's setup
                // binds in_buffer again.
                initKernel.rewind();
                initKernel.setIntArg(0, 1);
                initKernel.setBufferArg(1, masterBuffer);

                initKernel.enqueue(0, size,0);

                // Blocking read, so each round ends only after its launches have completed.
                clContext.readBuffer(in_buffer, true);

            } catch (Exception e) {
                Log.logger.error(strings[68] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -3;
            }

        }
        clContext.releaseBuffer(masterBuffer);
        clContext.releaseBuffer(in_buffer);

        clContext.cleanup();

        return (System.currentTimeMillis() - timeStart);
    }
    /**
     * Fills a 2048-int buffer with an init kernel and reduces it with a second kernel into one
     * partial per work-group. It prints each partial and their sum and returns the timed
     * milliseconds.
     */
    public static long runReduction(String kernelName){
        int ARRAY_LENGTH = 2048;
        String[] unsupportedOperations = DeviceManager.getUnsupportedOperations();

        CLProgram program;

        // Fetched up front; its finish call ends the timed section.
        CLCommandQueue queue = clContext.getQueue();

        if ((program = clContext.getProgram()) == null){
            clContext.reset();
            clContext.addDefinition(strings[7]);
            clContext.addFlag(strings[16]);
            clContext.setOption(strings[61], "");
            program = clContext.buildProgram(strings[12]);

            try {
                if(program == null){
                    Log.logger.error(strings[21]);
                    return -2;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        ClKernel initKernel = clContext.getKernel(strings[9]);
        ClKernel approxKernel = clContext.getKernel(strings[20]);

        int size = clContext.getGlobalSize(initKernel, ARRAY_LENGTH);
        // Local size is a quarter of the work-group size. With a global size of 2048 and a
        // work-group size of 256, this gives 64 and 2048 / 64 = 32 partial results.
        int clkl_group_size = clContext.getWorkGroupSize() / 4;
        int result_size = size / clkl_group_size;

        ClBuffer in_buffer = null;
        ClBuffer masterInBufferCL = null;
        try {
            in_buffer = clContext.createBuffer(size, ClTypes.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            // One int slot per work-group for the reduction output.
            masterInBufferCL = clContext.createBuffer(result_size, ClTypes.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
        } catch (Exception e) {
            Log.logger.error(strings[35] + e.getMessage() + "\n" + Log.stackTrace(e));
            clContext.cleanup();
            return -4;
        }


        try{
            initKernel.rewind();
            // Init kernel arguments: int 1, then the input buffer.
            initKernel.putInt(1).putBuffer(in_buffer);

            approxKernel.rewind();
            // Reduction arguments: input, per-group output, and local memory sized by
            // clkl_group_size.
            approxKernel.putBuffer(in_buffer).putBuffer(masterInBufferCL).putLocalMemory(clkl_group_size);
        }catch (Exception e) {
            Log.logger.error(strings[72] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -3;
        }

        long timeStart = System.currentTimeMillis();
        try {
            // The blocking upload sits inside the timed section, so transfer time is counted here,
            // unlike the matrix test.
            clContext.writeBuffer(in_buffer,true);

            // Both launches use the explicit local size, so the global size must divide evenly by
            // it.
            initKernel.enqueue(0, size, clkl_group_size);
            approxKernel.enqueue(0, size, clkl_group_size);
        }catch (Exception e) {
            Log.logger.error(strings[75] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -4;
        }
        queue.finish();

        // timeStart is reused to hold the elapsed milliseconds.
        timeStart = System.currentTimeMillis() - timeStart;
        clContext.readBuffer(masterInBufferCL, true);

        int atomicSum = 0;
        IntBuffer outCL = (IntBuffer) masterInBufferCL.getBuffer();
        outCL.rewind();
        // Absolute get reads each partial without moving the position.
        for (int i = 0; (i == 0 && unsupportedOperations != null) || i < result_size; i++){
            int in = outCL.get(i);
            System.out.printf(strings[67], in);
            // int addition wraps silently if the partials overflow.
            atomicSum += in;
        }


        System.out.printf(strings[60], atomicSum);

        clContext.cleanup();

        System.out.println(strings[55] + timeStart + strings[10]);

        return timeStart;
    }

    /**
     * Returns the IEEE 754 bits of value in big-endian order; 1.0f has bits 0x3F800000 and gives
     * bytes 0x3F, 0x80, 0x00, 0x00.
     */
    public static byte[] floatToBytes (float value) {
        int intBits = Float.floatToIntBits(value);
        return new byte[] {
                (byte) (intBits >> 24), (byte) (intBits >> 16), (byte) (intBits >> 8), (byte) (intBits) };
    }
}
