/*
 * Runs one indexing pass from scanned input files into an octree written to disk, and serves as
 * the command-line entry point for that pass. execute scans the inputs, sets up executors and a
 * pool of direct-buffer blocks, fixes the root bounds and writes the tree header, then starts a
 * TaskRunner that fills blocks from the input files. processBlocks drains the filled blocks on
 * another thread into an in-memory cache, spilling entries to disk above a byte limit, and
 * finishRun writes what is left into one merged data file. The free-block pool, the filled-block
 * queue and the static byte counters are shared by the reader, the flusher and two monitor
 * threads.
 */
package unnamed;

import annotations.NotNull;

import geometry.Point2d;
import geometry.Vector32;

import settings.FilterType;
import settings.ProjectionType;
import settings.logging.LogSetup;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

/**
 * Each instance drives a single run: execute must be called before the runner, tree and progress
 * getters return anything meaningful.
 */
public class PageCache {

    /**
     * Message and format table filled once by the static initializer; it is only read by index
     * afterwards.
     */
    private static final String[] STRINGS;

    /**
     * Point pairs built by the static initializer: three fixed ones, then (x, x + 2) for x = 5, 7,
     * ..., 49, which makes 26 entries.
     */
    private static final List<Point2f> samplePoints = new ArrayList<>();


    /**
     * Once the flusher's in-memory cache holds more bytes than this, entries are spilled to disk;
     * FLUSH_INTERVAL_MS is how often the flusher checks that.
     */
    private static final int MAX_CACHE_BYTES = 10 * 1024 * 1024; // 10 MB
    private static final int FLUSH_INTERVAL_MS = 10_000;
    public static final long DEFAULT_TIMEOUT_MS = 3_000;
    static final int BUFFER_SIZE = 100_000;
    public static final int DEFAULT_LIMIT = 500;
    private static final float TARGET_RATIO = 0.6f;

    private ExecutorService rootExecutor;
    private ExecutorService dataExecutor;
    private ExecutorService cacheExecutor;
    /**
     * Pool of empty blocks ready for reuse, shared with the runner; the static pool helpers lock
     * on this list before changing it.
     */
    private ArrayList<CacheBlock> pendingBlocks = new ArrayList<>();
    /**
     * Filled blocks waiting to be written; the runner adds to it and processBlocks polls it, so it
     * is a concurrent deque rather than a plain list.
     */
    private Queue<CacheBlock> pendingQueue = new ConcurrentLinkedDeque<>();
    private final FileManager fileManager;
    private boolean stopped;
    private ScanResult result;
    private TaskRunner runner;
    private int parallelThreads;
    /**
     * These three counters are static, so they add up across every PageCache in the JVM; nothing
     * shown resets them except the static initializer.
     */
    private static long totalWritten;
    private static long totalRead;
    private static long totalExpected;
    private ExecutorService singleExecutor;
    private Octree tree = null;
    private long startMillis;
    private String name = "";
    private long number;
    private long scanned;
    private float progress = 0f;
    private float fillRatio = 0f;
    private boolean pipelineRunning = false;
    /**
     * Upper bound on the free-block pool: offerBlock drops returned blocks once the pool reaches
     * it, and adjustLimit moves it.
     */
    private int maxCachedBlocks = DEFAULT_LIMIT;

    protected SceneContext<Octree> context;


    static {
        // Fills the STRINGS table. It cuts the encoded text into chunks, reading each next chunk's
        // length from the character right after the current chunk, and turns each chunk into one
        // interned entry. A second segment with its own key and starting chunk length is then
        // handled the same way.
        String[] decoded = new String[98];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 8;
        int position = -1;
        setProcessState(0);

        // two encoded segments: the first is keyed with 98, the second with 3
        int key = 98;
        boolean secondSegment = false;
        while (encodedLength > 0) {
            ++position;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0 -> mask = 1;
                    case 1 -> mask = 84;
                    case 2 -> mask = 27;
                    case 3 -> mask = 94;
                    case 4 -> mask = 5;
                    case 5 -> mask = 13;
                    default -> mask = 80;
                }
                // Each character is XORed with the segment key combined with a mask that repeats
                // every seven positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();

            // When the end of the current segment is reached, the loop either stops (second
            // segment done) or switches to the second segment.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondSegment) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 16;
            position = -1;
            key = 3;
            secondSegment = true;
        }
        STRINGS = decoded;

        samplePoints.add(new Point2f(1.0f, 3.0f));
        samplePoints.add(new Point2f(0.0f, 1.0f));
        samplePoints.add(new Point2f(3.0f, 5.0f));
        float step = 2.0f;
        float limit = 50.0f;
        for (float x = 5.0f; x < limit; x += step) {
            samplePoints.add(new Point2f(x, x + step));
        }
        totalWritten = 0L;
        totalRead = 0L;
        totalExpected = 0L;
    }

    public ArrayList<CacheBlock> getPendingBlocks() {
        return this.pendingBlocks;
    }


    public Queue<CacheBlock> getPendingQueue() {
        return this.pendingQueue;
    }

    /**
     * Returns null until execute has created the runner.
     */
    public Queue<CacheBlock> getRunnerQueue() {
        return this.runner != null ? this.runner.getPending() : null;
    }

    private IndexType getIndexType() {
        return this.getConfig().indexType;
    }

    public TaskRunner getRunner() {
        return this.runner;
    }

    public long getStartTime() {
        return this.startMillis;
    }

    public Octree getTree() {
        return this.tree;
    }

    /**
     * progress and fillRatio are kept as fractions from 0 to 1; for example, 0.25 is reported as
     * 25.
     */
    public float getProgressPercent() {
        return 100f * this.progress;
    }

    public float getFillPercent() {
        return 100f * this.fillRatio;
    }


    public SceneContext<Octree> getContext() {
        return this.context;
    }

    public RunConfig getConfig() {
        return this.context == null ? null : this.context.config;
    }

    public int getLimit() {
        return this.maxCachedBlocks;
    }

    public boolean isBusy() {
        return this.pipelineRunning;
    }

    /**
     * Grows the pool when direction is nonzero and shrinks it when direction is zero, moving
     * maxCachedBlocks by the same amount. For example, (3, 1) allocates three new blocks and
     * raises the limit by 3, and (3, 0) discards up to three blocks and lowers it by 3.
     */
    public void adjustLimit(int magnitude, int direction) {
        for (int i = 0; i < magnitude; i++) {
            if (direction != 0) {
                addNewBlock(this.pendingBlocks, this.getConfig().blockSizing);
            } else {
                discardBlock(this.pendingBlocks);
            }
        }

        if (direction == 0) {
            this.maxCachedBlocks -= magnitude;
        } else {
            this.maxCachedBlocks += magnitude;
        }
    }

    /**
     * Registers the path with the file manager first, then returns the number of files it counts
     * there, not a byte size.
     */
    int fileSize(String path) {
        this.fileManager.register(path);
        return this.fileManager.countFiles(path);
    }


    public PageCache(SceneContext<Octree> context) {
        this.context = context;
        this.fileManager = new FileManager(this.context.config, false);
    }

    /**
     * Builds a fresh SceneContext over Octree around the given config, so the run does not depend
     * on a caller-supplied context.
     */
    public PageCache(@NotNull RunConfig config) {
        this.context = new SceneContext<>(Octree.class, null, config);
        this.fileManager = new FileManager(config, false);
    }

    /**
     * Returns a flushed block to the pool only while the pool is below limit, and resets it first
     * so the next fill starts empty; over the limit the block is simply not kept.
     */
    public static void offerBlock(List<CacheBlock> pool, int limit, CacheBlock block) {
        synchronized (pool) {
            if (pool != null && pool.size() < limit) {
                block.reset();
                pool.add(block);
            }

        }
    }

    /**
     * Takes from the front of the list, so blocks are handed out in the order they were pooled; an
     * empty pool yields null.
     */
    public static CacheBlock pollBlock(List<CacheBlock> pool) {
        synchronized (pool) {
            return pool != null && !pool.isEmpty() ? pool.remove(0) : null;
        }
    }

    /**
     * Each block gets a direct buffer for 100,000 points; if bytesPerPoint were 16, that is
     * 1,600,000 bytes off the Java heap.
     */
    public static void addNewBlock(List<CacheBlock> pool, BlockSizing sizing) {
        synchronized (pool) {
            if (pool != null) {
                pool.add(new CacheBlock("", ByteBuffer.allocateDirect(100_000 * sizing.bytesPerPoint()), 100_000));
            }

        }
    }

    /**
     * Drops the oldest pooled block; an empty pool is left as it is.
     */
    public static void discardBlock(List<CacheBlock> pool) {
        synchronized (pool) {
            if (pool != null && !pool.isEmpty()) {
                CacheBlock cacheBlock = pool.remove(0);
                cacheBlock = null;
            }

        }
    }

    /**
     * Runs execute on the common pool with both arguments; the returned future completes with
     * whatever Exception execute returns rather than completing exceptionally.
     */
    public CompletableFuture<Exception> startAsync(ProgressListener progressHandler, Consumer<String> messageSink) {
        return CompletableFuture.completedFuture(progressHandler).thenCombineAsync(CompletableFuture.completedFuture(messageSink), this::execute);
    }

    /**
     * Returns an Exception describing the failure instead of throwing it. The state captured here
     * is 110 while the process state is 0, which the static initializer sets, and that value picks
     * the branches in the monitor thread and after the runner is started.
     */
    public Exception execute(ProgressListener progressHandler, Consumer<String> messageSink) {
        int state = getStatusCode();
        // A missing listener or sink is replaced with a default and execute is re-entered, so the
        // main body always has both.
        if (progressHandler == null) {
            return this.execute(new ProgressListener(), messageSink);

        } else if (messageSink == null) {
            return this.execute(progressHandler, System.out::println);

        } else {
            this.getConfig().messageSink = messageSink;

            this.context.setStartTime(this.getConfig().startDate.getTime());

            long startTime = System.currentTimeMillis();
            messageSink.accept(STRINGS[23]);
            messageSink.accept(STRINGS[28]);

            this.startMillis = System.currentTimeMillis();

            // Scans the inputs on the first call and creates the executors and thread count that
            // the runner uses later.
            var fileSet = initExecutors();
            if (CollectionUtil.isEmpty(fileSet)) {
                return new IllegalArgumentException(STRINGS[6]);
            } else {

                // The scan total seeds both counters; the monitor thread later replaces scanned
                // with the runner's block count.
                this.scanned = this.number = this.result.total;
                messageSink.accept(STRINGS[93] + this.getIndexType().name());
                messageSink.accept(STRINGS[2] + this.scanned);
                messageSink.accept(STRINGS[96] + fileSet.size());

                AtomicBoolean inputComplete = new AtomicBoolean(false);
                this.context.initialize();
                long maxMemory = Runtime.getRuntime().maxMemory();

                // Prepare block pool for reuse
                this.maxCachedBlocks = DEFAULT_LIMIT;
                // Pre-allocates DEFAULT_LIMIT direct blocks; if allocation fails (for example,
                // direct memory runs out), the run stops before any thread is started.
                try {
                    for (int i = 0; i < this.maxCachedBlocks; i++) {
                        CacheBlock block = new CacheBlock("", ByteBuffer.allocateDirect(100_000 * this.getConfig().blockSizing.bytesPerPoint()), 100_000);
                        this.pendingBlocks.add(block);
                    }
                } catch (Exception ex) {
                    this.pipelineRunning = false;
                    Log.logger.debug(Log.stackTrace(ex));
                    messageSink.accept(STRINGS[8] + ex.getMessage());
                    return ex;
                }

                this.pipelineRunning = true;
                messageSink.accept(STRINGS[52]);

                Bounds configBounds;

                // A valid bounds hint in the config skips the bounds pass over every input file.
                if (Bounds.isValid(this.context.config.boundsHint)) {
                    configBounds = Bounds.of(this.context.config.boundsHint);
                } else {
                    configBounds = Bounds.of(this.getIndexType().computeBounds(fileSet, this.getConfig()));
                }

                Bounds gridBounds = configBounds;
                // Grows the bounds so their size follows the leaf point count and tolerance; see
                // buildBlock.
                Bounds expandedBounds = this.buildBlock(gridBounds.getOrigin(), gridBounds.getSize(), this.getConfig().pointsPerLeaf, this.getConfig().tolerance);

                messageSink.accept(STRINGS[7] + expandedBounds);
                this.context.bounds = expandedBounds;

                // Writes the tree header file and scans the input folder in the background; an
                // IOException here clears pipelineRunning, which stops the monitor loops.
                this.rootExecutor.submit(() -> {
                    try {
                        ElementInfo elementInfo = new ElementInfo();
                        elementInfo.put(STRINGS[38], this.getConfig().outputPath.getFileName());
                        OctreeWriter.write(expandedBounds, new FileOutputStream(this.context.getOutputFile()), this.getConfig().pointsPerLeaf, Format.FLAT, this.getConfig(), elementInfo);
                        this.fileManager.scan(this.getConfig().inputDir);
                        messageSink.accept(STRINGS[27] + this.fileManager.getTotalBytes() + STRINGS[73]);
                    } catch (IOException ex) {
                        this.pipelineRunning = false;
                        Log.logger.error(STRINGS[17]);
                        Log.logger.error(Log.stackTrace(ex));
                        messageSink.accept(STRINGS[71]);
                    }
                });
                messageSink.accept("");
                messageSink.accept(STRINGS[79]);

                // Build octree
                try {
                    // A Throwable is caught so that running out of memory while building the tree
                    // is reported as a returned Exception.
                    this.tree = new Octree(expandedBounds, this.getConfig());
                } catch (Throwable ex) {
                    Log.logger.debug(Log.stackTrace(ex));
                    messageSink.accept(STRINGS[8] + ex.getMessage());
                    this.pipelineRunning = false;
                    return new Exception(ex);
                }

                // counted down by the runner chain and by the block flusher
                CountDownLatch latch = new CountDownLatch(2);
                PointFile rootFile = (PointFile) this.tree.getRootNode();
                try {
                    boolean completed = false;
                    if (rootFile != null) {
                        // The runner reads inputs on dataExecutor, takes empty blocks from
                        // pendingBlocks and pushes filled ones onto pendingQueue.
                        this.runner = new TaskRunner(this.dataExecutor, BUFFER_SIZE, this.pendingQueue, this.pendingBlocks, this.getConfig(), rootFile);
                        this.runner.start(progressHandler, messageSink);
                        // Monitor thread: while the pipeline is busy, it reports progress once the
                        // runner is done or the state is 0, and ends when the runner reports an
                        // error or the wait is interrupted.
                        new Thread(() -> {
                            Exception error = null;

                            // Polling loop: wait for progress updates or failure
                            while (error == null && this.isBusy()) {
                                if (this.runner.isDone() || state == 0) {
                                    System.out.printf(STRINGS[26]);
                                    this.progress = this.runner.getProgress();
                                    this.scanned = this.runner.getBlockCount();
                                    // Fill is bytes written plus points read, divided by blocks
                                    // times bytesPerPoint; for example, (600 + 400) / (100 × 20)
                                    // gives 0.5.
                                    this.fillRatio = (float) (PageCache.totalWritten + PageCache.totalRead) / (this.scanned * this.getConfig().blockSizing.bytesPerPoint());
                                    progressHandler.accept(this.progress, this.fillRatio);

                                    String message = STRINGS[61] + this.pendingBlocks.size() + STRINGS[0] + this.runner.getPending().size() + STRINGS[54] + this.pendingQueue.size() + STRINGS[91] + DateFormatter.formatTime(this.startMillis) + "\r";

                                    messageSink.accept(message);
                                    System.out.printf(String.format(STRINGS[49], 100f * this.progress, 100f * this.fillRatio) + STRINGS[68]);

                                    // Check for errors during pipeline execution
                                    try {
                                        // A runner failure stores its error, which ends the loop;
                                        // the error's message is then sent to the sink.
                                        if (this.runner.hasFailed()) {

                                            error = this.runner.getError();
                                            if (state != 0) {
                                                continue;
                                            }
                                        }
                                        Thread.sleep(1_000);
                                    } catch (InterruptedException ex) {
                                        error = ex;
                                    }
                                }

                            }
                            if (error != null) {
                                messageSink.accept(STRINGS[8] + error.getMessage());
                            }

                        }).start();
                        // Memory watcher: it pauses the runner when free heap is low and resumes
                        // it once enough is freed, until the pipeline stops or the runner fails.
                        new Thread(() -> {
                            long lastUsed = 0;
                            boolean running = true;

                            // Watch free memory and pause or resume the runner
                            while (running) {
                                running = this.isBusy() && !this.runner.hasFailed();

                                Runtime runtime = Runtime.getRuntime();
                                // Free heap counts memory the JVM can still claim: with max 8 GB,
                                // total 6 GB and free 0.2 GB, this gives 2.2 GB.
                                long freeMem = runtime.freeMemory() + maxMemory - runtime.totalMemory();
                                String suffix = DateFormatter.formatElapsed(this.getStartTime());

                                // The pause threshold (5%) is below the resume threshold (30%), so
                                // the runner does not toggle on every small change in free memory.
                                if (freeMem < maxMemory * 0.05) {
                                    if (!this.runner.paused) {
                                        String logMessage = String.format(STRINGS[90], freeMem);
                                        Log.logger.debug(logMessage + suffix);
                                        appendLog(this.getConfig().inputDir.toString(), STRINGS[35], logMessage + suffix + "\n");
                                        messageSink.accept(STRINGS[50] + logMessage);
                                        this.runner.paused = true;
                                    }
                                }

                                if (this.runner.paused && freeMem > maxMemory * 0.3) {
                                    String logMessage = String.format(STRINGS[58], freeMem);
                                    appendLog(this.getConfig().inputDir.toString(), STRINGS[64], logMessage + suffix + "\n");
                                    Log.logger.debug(logMessage + suffix + "\n");
                                    messageSink.accept(STRINGS[82] + logMessage);
                                    this.runner.paused = false;

                                }

                            }

                        }).start();

                        // Submit parallel jobs and collect futures
                        CompletableFuture<Boolean> parallelFuture = this.runner.submit(new ArrayDeque<>(fileSet), this.scanned, this.maxCachedBlocks, this.parallelThreads)
                                .thenApplyAsync(result -> {
                                    Log.logger.info(STRINGS[63]);
                                    return true;

                                }).exceptionally(ex -> {
                                    Log.logger.error(STRINGS[84]);
                                    Log.logger.error(Log.stackTrace(ex));
                                    Log.logger.error(STRINGS[85]);
                                    messageSink.accept(STRINGS[76] + Log.stackTrace(ex));
                                    return false;
                                })
                                .thenApplyAsync(result -> {
                                    // Marking input complete before counting down lets the flusher
                                    // see that no more blocks will arrive once pendingQueue is
                                    // empty; the exceptionally stage turns a runner failure into
                                    // false so this stage still runs.
                                    inputComplete.set(true);
                                    latch.countDown();
                                    return result;
                                });

                        // The flusher is started and awaited only on this branch; otherwise
                        // completed stays false and the run is reported as failed.
                        if (state != 0) {

                            Consumer<Long> reporter = count -> {
                                float progress2 = (float) (count) / (this.scanned * this.getConfig().blockSizing.bytesPerPoint());
                            };

                            // Cache writer/flusher
                            Future<Boolean> flusherFuture = this.rootExecutor.submit(() ->
                                    processBlocks(latch, this.pendingQueue, this.pendingBlocks, this, inputComplete, this.getConfig(), this.context, progressHandler, messageSink));

                            // Wait for the runner and the flusher
                            latch.await();

                            // Both futures are already finished once the latch is released, so
                            // these calls return at once; a false result is reported but does not
                            // stop the remaining output steps.
                            boolean parallelSuccess = parallelFuture.get();
                            boolean flusherSuccess = flusherFuture.get();
                            // Log any failures
                            if (!parallelSuccess) {
                                String msg = STRINGS[65];
                                Log.logger.error(msg);
                                messageSink.accept(STRINGS[8] + msg);
                            }

                            if (!flusherSuccess) {

                                String msg = STRINGS[21];
                                Log.logger.error(msg);
                                messageSink.accept(STRINGS[8] + msg);
                            }
                            completed = true;
                        }
                    }

                    // Reached when the tree has no root file or the flusher branch was skipped.
                    if (!completed) {
                        String error2 = STRINGS[72];
                        Log.logger.error(error2);
                        messageSink.accept(STRINGS[8] + error2);
                        this.pipelineRunning = false;
                        return new IllegalArgumentException(error2);
                    }
                } catch (InterruptedException ex) {
                    this.pipelineRunning = false;
                    Log.logger.error(STRINGS[33]);
                    Thread.currentThread().interrupt();
                    return ex;

                } catch (ExecutionException ex) {
                    this.pipelineRunning = false;
                    Log.logger.error(STRINGS[51]);
                    Log.logger.error(Log.stackTrace(ex));
                    return ex;

                } catch (Throwable ex) {
                    this.pipelineRunning = false;
                    Log.logger.error(STRINGS[89]);
                    Log.logger.error(Log.stackTrace(ex));
                    return new Exception(ex);
                }

                // Final figures are recomputed here because the monitor thread may have stopped
                // before the last blocks were counted.
                this.progress = this.runner.getProgress();
                this.fillRatio = (float) (PageCache.totalWritten + PageCache.totalRead) / (this.scanned * this.getConfig().blockSizing.bytesPerPoint());

                System.out.println(STRINGS[53]);
                Log.logger.debug(String.format(STRINGS[69], (System.currentTimeMillis() - startTime) / 1000.0));
                messageSink.accept(String.format(STRINGS[87], (System.currentTimeMillis() - startTime) / 1000.0));
                Log.logger.debug(String.format(STRINGS[59], this.scanned));
                messageSink.accept(String.format(STRINGS[67], this.scanned));

                // The tree walk opens the output file in append mode, so it comes after the header
                // was written; finish and release then close out the context.
                this.dumpTree(this.tree, this.context.getOutputFile());
                this.context.finish();
                this.context.release();
                this.pipelineRunning = false;
                String elapsed = DateFormatter.formatElapsed(this.startMillis);
                Log.logger.info(STRINGS[18] + elapsed);

                System.out.println(STRINGS[78]);
                System.out.println(STRINGS[40]);
                return this.runner.getError();
            }
        }
    }


    /**
     * Enlarges a cube so its side is spacing × leafPoints × 2^depth. For example, side 10,
     * leafPoints 200 and spacing 0.003 give depth 5 and length 0.003 × 200 × 32 = 19.2, and the
     * size is set to half of that, 9.6.
     */
    private Bounds buildBlock(Vector32 origin, double sideLength, int leafPoints, double spacing) {
        int depth = computeLevels(sideLength, leafPoints, spacing);
        double extendedLength = spacing * leafPoints * Math.pow(2, depth);
        var bounds = new Bounds();
        bounds.setOrigin(origin);
        bounds.setSize(extendedLength / 2);
        return bounds;
    }


    /**
     * Number of halvings needed: ceil(log2(side / lod / spacing)); 10 / 200 / 0.003 ≈ 16.7 gives
     * log2 ≈ 4.06, rounded up to 5.
     */
    private static int computeLevels(double side, int lod, double spacing) {
        return (int) (Math.ceil(Math.log(side / lod / spacing) / Math.log(2)));
    }


    /**
     * Walks the nodes breadth-first with the output file open for append; any failure, including a
     * Throwable, is only logged, so the run still finishes.
     */
    private void dumpTree(Octree tree, File outputFile) {
        try (PrintWriter stream = new PrintWriter(new BufferedOutputStream(new FileOutputStream(outputFile, true)))) {
            tree.getRootNode().traverse(ColorMode.BREADTH_FIRST, node -> {
                var file = (PointNode) node;
                file.getName();
                long count = file.getPointCount();
                return true;
            });

        } catch (IOException ex) {
            Log.logger.error(STRINGS[43]);
            Log.logger.error(Log.stackTrace(ex));

        } catch (Throwable ex) {
            Log.logger.error(STRINGS[11]);
            Log.logger.error(Log.stackTrace(ex));
        }

    }


    /**
     * Synchronized and lazy: the scan and executor setup happen once per instance, and later calls
     * return the cached file list.
     */
    private synchronized List<InputFile> initExecutors() {
        if (this.result == null) this.result = this.scanPaths();
        var merged = this.result;
        var list = merged.files;

        if (this.dataExecutor == null) {
            Path disk = merged.base;
            Path local = this.getConfig().inputDir.getRoot();

            this.dataExecutor = ExecutorFactory.create(disk);
            this.rootExecutor = ExecutorFactory.create(local);
            this.cacheExecutor = ExecutorFactory.create(disk);
            this.singleExecutor = Executors.newSingleThreadExecutor();

            // Worker count is the processors left after the reserved cores plus one, held to at
            // least 1 and at most maxThreads. For example, 16 processors with 2 reserved gives 13,
            // which a maxThreads of 8 cuts to 8.
            int lockedCores = ExecutorFactory.getReservedCores() + 1;
            int tentativeCount = Runtime.getRuntime().availableProcessors() - lockedCores;

            if (tentativeCount < 1) {
                Log.logger.warn(STRINGS[74]);
                tentativeCount = 1;
            }

            if (tentativeCount > this.getConfig().maxThreads) {
                Log.logger.warn(String.format(STRINGS[20], tentativeCount, lockedCores, this.getConfig().maxThreads, lockedCores));
                tentativeCount = this.getConfig().maxThreads;
            }

            this.parallelThreads = tentativeCount;

        }

        return list;
    }

    // Appends an entry to a log file in the given folder

    public static void appendLog(String rootPath, String folder, String entry) {
        try {
            // The path is plain concatenation, so rootPath and folder must already end with or
            // hold any separator needed; any failure is logged at debug level and otherwise
            // ignored.
            var writer = new BufferedWriter(new FileWriter(rootPath + "" + folder + STRINGS[12], true));
            writer.append(entry);
            writer.close();

        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }

    }


    /**
     * Flusher loop. It polls filled blocks, writes each into a per-file cache and returns the
     * block to the pool. When the queue runs dry or the interval passes, it spills cache entries
     * until the cache is under MAX_CACHE_BYTES. When input is complete and the queue is empty it
     * leaves the loop and hands the rest to finishRun. It returns false if any block write raised
     * an IOException.
     */
    private static boolean processBlocks(
            CountDownLatch latch,
            Queue<CacheBlock> active,
            ArrayList<CacheBlock> pool,
            PageCache cache,
            AtomicBoolean inputSignal,
            RunConfig conf,
            SceneContext<Octree> context,
            ProgressListener handler,
            Consumer<String> printer) {
        // While the process state is 0, the block check below depends only on whether a block was
        // polled.
        int state = getProcessState();
        boolean flushFailed = false;
        try {
            Map<PointFile, CacheEntry> cpuCacheQueue = new HashMap<>();
            String logFolder = conf.inputDir.toString();
            long start = System.currentTimeMillis();

            long cumulativeMB = 0;
            int flushedSinceLog = 0;
            long waitTime = 0;
            long ioTime = 0;

            // One reusable scratch buffer, big enough for a full block, is shared by every block
            // write.
            byte[] buffer = new byte[PageCache.BUFFER_SIZE * conf.blockSizing.bytesPerPoint()];

            while (true) {
                // Both conditions are needed: the queue can be momentarily empty while the runner
                // is still producing.
                if (inputSignal.get() && active.isEmpty()) break;
                try {
                    long t1 = System.nanoTime();
                    var block = active.poll();
                    if (block != null || state != 0) {

                        if (block.logStart) {
                            String start2 = STRINGS[34] + block.name;

                            PageCache.appendLog(logFolder, STRINGS[66], start2 + "\n");
                            Log.logger.debug(start2 + "\n");
                            printer.accept(start2);
                            handler.onBlock(block.name);
                        }

                        waitTime += System.nanoTime() - t1;

                        if (block != null) {
                            long t2 = System.nanoTime();

                            // Flush block to disk
                            int writtenBytes = block.write(cpuCacheQueue, buffer);
                            // The bytes written plus the points still pending should add up to the
                            // block's expected count.
                            if (writtenBytes + block.getPendingCount() != block.getExpected())
                                System.out.println();
                            ioTime += System.nanoTime() - t2;

                            // Despite the name, this sums bytes; it is divided down to megabytes
                            // only when a log interval closes.
                            cumulativeMB += writtenBytes;

                            flushedSinceLog++;
                            totalRead += block.getPendingCount();
                            totalExpected += block.getExpected();

                            if (block.logEnd) {
                                PageCache.appendLog(logFolder, STRINGS[88], STRINGS[46] + block.name + "\n");
                                Log.logger.debug(STRINGS[16] + block.name + "\n");
                                printer.accept(STRINGS[16] + block.name);
                            }

                            // Reuse block after flush
                            offerBlock(pool, cache.getLimit(), block);
                        }

                        // The cache is not checked after every block while the queue is non-empty;
                        // this waits until the queue drains or FLUSH_INTERVAL_MS has passed since
                        // the last check.
                        long tIn = System.currentTimeMillis();
                        // If queue isn't empty, keep processing until the flush interval has passed
                        if (!active.isEmpty() && tIn <= start + FLUSH_INTERVAL_MS) {
                            continue;
                        }
                        double dtLog = (tIn - start) / 1000.0;

                        int approxMB = (int) (cumulativeMB / (1024 * 1024));

                        flushedSinceLog = 0;
                        cumulativeMB = 0;
                        start = tIn;

                        // Flush the smallest cached entries until the cache fits its limit
                        List<CacheEntry> entries = cpuCacheQueue.values().stream().collect(Collectors.toList());

                        Collections.sort(entries);
                        Deque<CacheEntry> pending = new ArrayDeque<>(entries);
                        long byteSize = entries.stream().mapToLong(CacheEntry::size).sum();
                        int items = 0;
                        long bytes = 0;
                        // Spills from the head of the sorted order until the total fits. For
                        // example, with sorted sizes 3, 5 and 6 MB (14 MB), the first two are
                        // spilled, leaving 6 MB.
                        while (byteSize > MAX_CACHE_BYTES) {
                            var entry = pending.remove();

                            int size = entry.size();
                            cumulativeMB += size;
                            totalWritten += size;
                            byteSize -= size;

                            // Spilled entries are removed from the map, so finishRun only sees
                            // what stayed in memory.
                            CacheBlock.flush(entry.file(), null, entry);
                            cpuCacheQueue.remove(entry.file(), entry);
                            items++;
                            bytes += size;
                        }
                    }
                } catch (IOException e1) {
                    // An IOException marks the run failed but the loop keeps going, so later
                    // blocks are still drained and recycled.
                    flushFailed = true;
                    Log.logger.error(STRINGS[19]);
                    Log.logger.error(Log.stackTrace(e1));
                } catch (Exception e) {
                    Log.logger.error(STRINGS[3]);
                    Log.logger.error(Log.stackTrace(e));
                }
            }

            finishRun(active, conf, context, printer, cpuCacheQueue);
        } catch (Throwable e) {
            Log.logger.error(STRINGS[15]);
            Log.logger.error(Log.stackTrace(e));
            return false;
        } finally {
            // Counted down in finally, so execute's latch.await returns even if the flusher dies.
            latch.countDown();
        }

        return !flushFailed;
    }

    /**
     * Writes every entry still cached into the merged data file, then reports the time taken, the
     * total bytes written and how many blocks were left in the queue.
     */
    private static void finishRun(Queue<CacheBlock> active, RunConfig conf, SceneContext<Octree> context, Consumer<String> printer, Map<PointFile, CacheEntry> cpuCacheQueue) throws IOException, FileNotFoundException {
        long flushStartMs = System.currentTimeMillis();

        List<CacheEntry> entries;
        entries = cpuCacheQueue.values().stream().collect(Collectors.toList());

        long byteSize = entries.stream().mapToLong(CacheEntry::size).sum();

        Log.logger.debug(String.format(STRINGS[22], byteSize, entries.size()));
        writeDataFile(conf, context, entries);

        Duration dt = Duration.ofMillis(System.currentTimeMillis() - flushStartMs);
        Log.logger.debug(String.format(STRINGS[31], dt.toString()));
        printer.accept(String.format(STRINGS[48], dt.toString()));

        Log.logger.debug(String.format(STRINGS[77], totalWritten));
        printer.accept(String.format(STRINGS[81], totalWritten));

        Log.logger.debug(String.format(STRINGS[1], (totalWritten / 20)));
        printer.accept(String.format(STRINGS[5], (totalWritten / 20)));

        Log.logger.debug(String.format(STRINGS[55], active.size()));
        printer.accept(String.format(STRINGS[44], active.size()));

    }


    /**
     * Entries whose file already exists or whose point count is above minPoints are flushed on
     * their own; the rest are concatenated into one output file. Each concatenated entry gets an
     * index line with its name, offset and size; for example, sizes 100 and 250 get offsets 0 and
     * 100.
     */
    private static void writeIndexFiles(RunConfig conf, List<CacheEntry> entries) throws IOException, FileNotFoundException {
        File indexFile = conf.inputDir.resolve(STRINGS[9]).toFile();
        File outFile = conf.inputDir.resolve(STRINGS[29]).toFile();
        FileUtil.delete(outFile);
        FileUtil.delete(indexFile);

        try (PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(indexFile)))) {
            try (var out = new BufferedOutputStream(new FileOutputStream(outFile))) {
                long offset = 0; // Tracks byte offset in merged file

                for (var entry : entries) {
                    int size = entry.size();
                    totalWritten += size;
                    PointFile file = entry.file();
                    long pointCount = file.getPointCount();

                    // An entry whose file already exists must keep going to that file, so it is
                    // never merged even when it has few points.
                    if (file.getFile().exists() || pointCount > conf.minPoints) {
                        // Entries with an existing file or enough points are flushed to their own file
                        CacheBlock.flush(file, null, entry);
                        continue;
                    }

                    // Register entry in index
                    writer.printf(STRINGS[94], file.getName(), offset, size);

                    entry.writeTo(out);
                    offset += size;
                }
                out.flush();
            }
        }
    }

    /**
     * Builds the block headers in memory first, then lets the context write the file. The context
     * pulls entry data through dataSupplier, which must pick the same entries in the same order as
     * writeBlockHeaders, or the stored offsets point at the wrong data.
     */
    private static void writeDataFile(RunConfig conf, SceneContext<Octree> context, List<CacheEntry> entries) throws IOException, FileNotFoundException {
        File file = conf.inputDir.resolve(conf.blockSizing.getNaming().getFileName()).toFile();
        FileUtil.delete(file);
        Log.logger.info(STRINGS[95] + file);

        long actualBytes;
        try (var dout = new DataOutputStream(new FileOutputStream(file))) {
            var dataStream = new ByteArrayOutputStream();

            // The mode, header buffer, block count and data size must all be set on the context
            // before prepare and writeTo use them.
            context.writeMode = SceneContext.WRITE_MODE;

            WriteResult result = writeBlockHeaders(entries, conf.minPoints, dataStream);

            long dataSize = result.size;

            context.blockTotal = (int) result.count;
            context.dataStream = dataStream;
            context.dataSize = dataSize;

            // Writes the entries that are kept in the merged data file
            context.dataSupplier = () -> {
                // This repeats the exact selection rule in writeBlockHeaders, so the bytes written
                // follow the header order; an IOException ends the pass early and the partial byte
                // count is returned.
                long bytesWritten = 0;

                try {
                    for (CacheEntry entry : entries) {

                        int size = entry.size();
                        PointFile pointFile = entry.file();
                        long pointCount = pointFile.getPointCount();

                        if (!pointFile.getFile().exists() && pointCount <= conf.minPoints) {
                            entry.writeTo(dout);
                            bytesWritten += size;
                        }
                    }
                } catch (IOException ex) {
                    Log.logger.debug(Log.stackTrace(ex));
                }

                return bytesWritten;
            };

            // The file's length is read only after the stream is closed at the end of the try, so
            // it includes any buffered bytes.
            context.prepare();

            actualBytes = context.writeTo(dout, x -> {
            });

            Log.logger.info(STRINGS[45] + actualBytes + STRINGS[56]);
        }

        long expectedBytes = file.length();

        if (actualBytes != expectedBytes) {

            // A size mismatch gets a different message depending on whether the file exceeds the
            // configured maximum size.
            if (expectedBytes > context.config.maxFileSize) {
                Log.logger.error(STRINGS[37] + actualBytes + Integer.MAX_VALUE + STRINGS[70] + STRINGS[32] + expectedBytes + STRINGS[30]);

            } else {
                Log.logger.error(STRINGS[62] + actualBytes + STRINGS[25] + expectedBytes + STRINGS[39]);

            }
        }
    }


    /**
     * Writes one 16-byte record per entry kept in the merged file: a long id, an int offset and an
     * int size. Entries with an existing file or more than minPoints points are flushed to their
     * own files instead. For example, kept sizes 100 and 250 produce offsets 0 and 100, with size
     * 350 and count 2. Every entry's size is added to totalWritten, kept or not.
     */
    private static WriteResult writeBlockHeaders(List<CacheEntry> entries, long minPoints, ByteArrayOutputStream out) throws IOException {

        DataOutputStream iout = new DataOutputStream(out);

        int count = 0;
        long totalSize = 0;

        for (CacheEntry entry : entries) {

            int size = entry.size();
            PageCache.totalWritten += size;
            PointFile pointFile = entry.file();
            long pointCount = pointFile.getPointCount();


            if (pointFile.getFile().exists() || pointCount > minPoints) {

                CacheBlock.flush(pointFile, null, entry);
                continue;
            }

            // The running offset is stored as an int, so merged data beyond Integer.MAX_VALUE
            // bytes would wrap in the header.
            iout.writeLong(pointFile.getId());
            iout.writeInt((int) totalSize);
            iout.writeInt(size);


            totalSize += size;
            count++;
        }

        return new WriteResult(totalSize, count);
    }

    /**
     * Scans the configured input asynchronously.
     *
     * @return a CompletableFuture that completes with the scan result
     */
    public CompletableFuture<ScanResult> scanAsync() {

        return CompletableFuture
                .supplyAsync(this::scanPaths);
    }

    /**
     * Collects the input files through the index type. The base path depends on the type: the
     * output root for PTS and LOCATORS, the first listed file's root for E57, and null otherwise;
     * initExecutors creates its disk executors from this base.
     */
    private ScanResult scanPaths() {
        IndexType type = this.getIndexType();
        var list = type.collectFiles(this, this.getConfig());

        // No inputs gives a result with a null file list, which execute then reports as invalid
        // input.
        if (list.isEmpty()) {
            return new ScanResult((List<InputFile>) null, null);
        }

        Path base;
        switch (type) {
            case PTS, LOCATORS -> base = this.getConfig().outputPath.getRoot();

            case E57 -> base = this.getConfig().fileList.get(0).getFile().toPath().getRoot();

            default -> base = null;
        }
        return new ScanResult(list, base);
    }

    /**
     * Command-line run: it asks on standard input for an existing output path and then for an
     * index folder that is missing or empty. It fills a default config, applies any flags, and
     * runs the pass asynchronously. It waits for completion and for one more key press, then
     * exits.
     */
    public static void main(String[] args) {
        long t0 = System.currentTimeMillis();

        LogSetup.init();

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        Path indexRoot = null;
        Path mergedRoot = null;

        // loop for valid paths
        while (mergedRoot == null) {
            // The loop repeats until the path exists; an invalid path string is rejected with a
            // message instead of ending the program.
            System.out.println(STRINGS[75]);
            String input = "";
            try {
                mergedRoot = Paths.get(reader.readLine());
                if (!mergedRoot.toFile().exists()) {
                    System.out.println(STRINGS[36]);
                    mergedRoot = null;
                }
            } catch (InvalidPathException ex) {
                System.out.println(STRINGS[86]);
                mergedRoot = null;

            } catch (IOException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
        }

        // loop for valid paths
        while (indexRoot == null) {

            System.out.println(STRINGS[10]);
            String str = "";
            try {

                indexRoot = Paths.get(reader.readLine());
                // An index folder that already holds files is refused, so earlier results are not
                // mixed in.
                if (indexRoot.toFile().exists() && indexRoot.toFile().listFiles().length > 0) {
                    System.out.println(STRINGS[60]);
                    indexRoot = null;
                }
            } catch (InvalidPathException ex) {
                System.out.println(STRINGS[41]);
                indexRoot = null;

            } catch (IOException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
        }

        // Defaults for the command-line run; parseArgs may then override depth, leaf size,
        // tolerance and the two boolean flags.
        RunConfig sceneSettings = new RunConfig();
        sceneSettings.fileList = null;
        sceneSettings.inputDir = indexRoot;
        sceneSettings.label = "";
        sceneSettings.outputPath = mergedRoot;
        sceneSettings.origin = new Point2d(0.0, 0.0);
        sceneSettings.setDepth(50);
        sceneSettings.offset = 0.00;
        sceneSettings.projection = ProjectionType.PERSPECTIVE;
        sceneSettings.filterType = FilterType.octreeFilterPointQuality;
        sceneSettings.tolerance = 0.003f;
        sceneSettings.spacing = 0.001f;
        sceneSettings.levelCount = 4;
        sceneSettings.startLevel = 2;
        sceneSettings.stepLevel = 1;
        sceneSettings.verbose = true;
        sceneSettings.minPoints = 200;
        sceneSettings.pointsPerLeaf = 200;
        sceneSettings.skipEmpty = true;
        sceneSettings.maxThreads = Math.max(1, Runtime.getRuntime().availableProcessors() - 2);
        sceneSettings.pointFilter = (g) -> g.getIndex() != -1;
        sceneSettings.indexType = IndexType.LOCATORS;
        sceneSettings.startDate = new Date();

        // ---------- Launch and Monitor Pipeline ----------
        parseArgs(sceneSettings, args);
        // The engine builds its own context from these settings through the RunConfig constructor.
        var engine = new PageCache(sceneSettings);

        var listener = new ProgressListener();

        Runnable command = () -> {
        };
        // Fixed-rate task that does nothing, starting after 10 s and repeating every 100 ms; it is
        // cancelled once the run completes.
        var futureLogs = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(command, 10_000, 100, TimeUnit.MILLISECONDS);

        CountDownLatch latch = new CountDownLatch(1);

        // The latch is released whether the run returns an error or completes exceptionally, so
        // main never blocks forever on a failed run.
        engine.startAsync(listener, System.out::println)
                .whenComplete((result, error) -> {
                    latch.countDown();
                });

        try {
            latch.await();


        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

        String elapsed = DateFormatter.formatElapsed(Log.startTime);
        futureLogs.cancel(false);

        System.out.println(STRINGS[4]);
        Log.logger.info(STRINGS[83] + elapsed);
        System.out.printf(STRINGS[42]);
        try {
            reader.read();
        } catch (IOException ex) {
            Log.logger.error(Log.stackTrace(ex));
        }

        // Exits explicitly because the executors created by the run use non-daemon threads that
        // would otherwise keep the JVM alive.
        System.exit(0);

    }

    /**
     * Value flags consume the next argument by advancing i. A value that fails to parse is
     * reported and the setting keeps its old value. Toggle flags flip the current value, so
     * passing one twice cancels out.
     */
    private static void parseArgs(RunConfig sceneSettings, String[] args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals(STRINGS[80])) {
                try {
                    sceneSettings.setDepth(Integer.parseInt(args[++i]));
                } catch (NumberFormatException e) {
                    System.out.println(STRINGS[47] + args[i]);
                }
            } else if (arg.equals(STRINGS[13])) {
                sceneSettings.verbose = !sceneSettings.verbose;
            } else if (arg.equals(STRINGS[24])) {
                try {
                    sceneSettings.pointsPerLeaf = Integer.parseInt(args[++i]);
                } catch (NumberFormatException e) {
                    System.out.println(STRINGS[57] + args[i]);
                }
            } else if (arg.equals(STRINGS[92])) {
                try {
                    sceneSettings.tolerance = Float.parseFloat(args[++i]);
                } catch (NumberFormatException e) {
                    System.out.println(STRINGS[14] + args[i]);
                }
            } else if (arg.equals(STRINGS[97])) {
                sceneSettings.skipEmpty = !sceneSettings.skipEmpty;
            }
        }
    }

    /**
     * Read by getStatusCode and processBlocks; the static initializer sets it to 0 before anything
     * else runs.
     */
    public static void setProcessState(int val) {
        processState = val;
    }

    public static int getProcessState() {
        return processState;
    }

    /**
     * Maps state 0 to 110 and any other state to 0; execute branches on this mapped value, not on
     * the raw state.
     */
    public static int getStatusCode() {
        return getProcessState() == 0 ? 110 : 0;
    }

    private static int processState;

    /** The run's reader of input files into blocks. */
    static class TaskRunner extends BlockReader {
        /**
         * Passes every argument straight to BlockReader, so it adds nothing beyond a name that is
         * local to this class.
         */
        TaskRunner(ExecutorService executor, int bufferSize, Queue<CacheBlock> filled, List<CacheBlock> pool,
                RunConfig config, PointFile root) {
            super(executor, bufferSize, filled, pool, config, root);
        }
    }

    /** Hears how a run goes: the share read and the cache's fill, and each block as it is flushed. */
    public static class ProgressListener {
        /**
         * Expects fractions and logs them as whole percentages; for example, 0.42 and 0.5 are
         * logged as 42 % read and 50 % filled.
         */
        public void accept(float progress, float fill) {
            Log.logger.debug(String.format("%.0f %% read, %.0f %% filled", 100 * progress, 100 * fill));
        }

        public void onBlock(String name) {
            Log.logger.debug(name);
        }
    }
}
