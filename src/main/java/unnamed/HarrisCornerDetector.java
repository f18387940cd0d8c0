package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class HarrisCornerDetector
{
	List<Corner> corners = new ArrayList<>();
	
	private int[] pixels;
	int width;
	int height;
	
	private float[] ixx, iyy, ixy;
	
	public HarrisCornerDetector(int[] pixels, int width, int height)
	{
		this.pixels = pixels;
		this.width = width;
		this.height = height;
	}

	private double gaussian(double x, double y, double sd)
	{
		double s2 = sd*sd;
		return 1.0/(2*Math.PI*s2) * Math.exp(- ((x*x+y*y)/(2*s2)));
	}
	
	private float[] sobelGradient(int x, int y) 
	{
		int max = 255*4;

	    int tLeft = 0;
	    int tMiddle = 0;
	    int tRight = 0;
	    int mLeft = 0;
	    int mRight = 0;
	    int bLeft = 0;
	    int bMiddle = 0;
	    int bRight = 0;

	    int xLeft = x-1;
	    int xRight = x+1;
	    int yTop = y-1;
	    int yBottom = y+1;
	    
	    if (xLeft < 0) {
			xLeft = 0;
		}
	    
	    if (yTop < 0) {
			yTop = 0;
		}
	    
		if (xRight >= width) {
			xRight = width-1;
		}
		
		if (yBottom >= height) {
			yBottom = height-1;
		}
	    
	    tLeft = pixels[xLeft + yTop*width];
	    tMiddle = pixels [x + yTop*width];
	    tRight = pixels[xRight + yTop*width];
	    mLeft = pixels[xLeft + y*width];
	    mRight = pixels[xRight + y*width];
	    bLeft = pixels[xLeft + yBottom*width];;
	    bMiddle = pixels[x + yBottom*width];
	    bRight = pixels[xRight + yBottom*width];

	    float sobelX = (float) (tRight + 2*mRight + bRight - tLeft - 2*mLeft - bLeft)/max;
	    float sobelY = (float) (bLeft + 2*bMiddle + bRight - tLeft - 2*tMiddle - tRight)/max;
	    
	    return new float[]{sobelX, sobelY};
	}
	
	private void accumulateTensor(double sd)
	{
		ixx = new float[width * height];
	    iyy = new float[width * height];
	    ixy = new float[width * height];
	    
	    float[][][] data = new float[width][height][];
	    
	    for(int x = 0; x < width; x++)
	    	for(int y = 0; y < height; y++)
	    	{
	    		data[x][y] = sobelGradient(x, y);
	    	}
	    
		int w = (int)(2*sd);

	    float[][] kernel = new float[1+2*w][1+2*w];
		
		for(int y = -w; y<=w; y++)
			for(int x = -w; x<=w; x++)
			{
				double gauss = gaussian(x, y, sd);
				kernel[x+w][y+w] = (float) gauss;
			}
	    
		for(int y=0; y<height; y++)
		{
			for(int x=0; x<width; x++)
			{
				int idx = x + y*width;
				
				for(int l=-w; l<=w; ++l)
					for(int k=-w; k<=w; ++k)
					{
						int sx = x+k;
						int sy = y+l;

						if(sx < 0 || sx >= width || sy < 0 || sy >= height)
							continue;

						double kval = kernel[k+w][l+w];

						ixx[idx] += kval * data[sx][sy][0] * data[sx][sy][0];
						iyy[idx] += kval * data[sx][sy][1] * data[sx][sy][1];
						ixy[idx] += kval * data[sx][sy][0] * data[sx][sy][1];
					}
			}
		}
	}
	
	// R(x,y) = det(H) - a * trace(H)^2
	private float harrisResponse(int x, int y, float a)
	{
		int idx = x + y*width;
		
		float ix2 = ixx[idx];
		float ixiy = ixy[idx];
		float ixiyx = ixy[idx];
		float iy2 = iyy[idx];
		
		return ix2*iy2 - ixiy*ixiyx - a*(ix2 + iy2)*(ix2 + iy2);
	}
	
	private boolean isLocalMaximum(float[] values, int x, int y)
	{
		int[] dx = new int[]{-1, 0, 1, 1, 1, 0, -1, -1};
		int[] dy = new int[]{-1, -1, -1, 0, 1, 1, 1, 0};

		double center = values[x + y * width];
		
		for(int i=0; i<8; ++i)
		{
			if(values[(x + dx[i]) + (y + dy[i]) * width] >= center)
				return false;
		}
		
		return true;
	}

	private float[] cornerResponseMap(double alpha)
	{
		float[] result = new float[width*height];

		for(int y=0; y<height; y++)
		{
			for(int x=0; x<width; x++)
			{
				double harris = harrisResponse(x, y, (float)alpha);
				
				double logr = 0;
				
				if(harris <= 0)
				{
					continue;
				}
				
				logr = 255 * Math.log(1+harris) / Math.log(256);

				result[x + y * width] = (float)logr;
			}
		}

		return result;
	}
	
	public void detectCorners(double sd, double alpha, int suppressionRadius)
	{
		accumulateTensor(sd);
		
		float[] responseMap = cornerResponseMap(alpha);

		if (getCache() != null) {
			ErrorReporter.setLabels(new String[5]);
		}

		// detect corners
		{
			for(int y=1; y<height-1; y++)
				for(int x=1; x<width-1; x++)
				{
					float value = responseMap[x + y * width];

					if(value <= 0.001){
						continue;
					}
					
					if(isLocalMaximum(responseMap, x, y))
						corners.add(new Corner(this, x, y, value));
				}
		}

		System.out.println(corners.size() + strings[2]);

		// suppress weak submaxima
		{
			boolean[] suppressed = new boolean[corners.size()];


			int i = 0;
			for(Corner ci : corners)
			{
				for (int j = 0; j < corners.size(); ++j) {
					if(suppressed[j]) {
						continue;
					}
					Corner cj = corners.get(j);

					if(cj == ci){
						continue;
					}

					// euclidian distance
					int dist = (int) Math.sqrt((ci.x - cj.x) * (ci.x - cj.x) + (ci.y - cj.y) * (ci.y - cj.y));
					if(dist <= suppressionRadius){
						if(!(cj.response < ci.response)) {
							suppressed[i] = true;
							break;
						}
					}
				}
				i++;
			}
			List<Corner> alivingCorners = new ArrayList<>();
			int ai = 0;
			while(ai < corners.size()) {
				if(suppressed[ai]){
					ai++;
					continue;
				}
				else{
					alivingCorners.add(corners.get(ai));
				}
				ai++;
			}
			corners = alivingCorners;

			System.out.println(corners.size() + strings[6]);
		}
	}
	
	public int[] renderOverlay()
	{
		int[] result = new int[width*height];
		
		for(int y=0; y<height; y++)
		{
			for(int x=0; x<width; x++)
			{
				int idx = x + y*width;

				int tone = (int) (pixels[idx] * 0.75);
				
				result[idx] = tone;
			}
		}
		
		for(Corner c : corners)
		{
			for(int i=-3; i<=3; ++i)
			{
				int x = c.x + i;

				if(x >= 0 && x < width)
					result[x + c.y*width] = 255;
				
				int y = c.y + i;

				if(y >= 0 && y < height)
					result[c.x + y*width] = 255;
			}
		}

		if (ErrorReporter.getLabels() == null) {
			setCache(new ErrorReporter[4]);
		}
		
		return result;
	}

	private static ErrorReporter[] cache;

	public static void main(String[] args)
	{
		Path sourceImage = Paths.get(args[0]);

		System.out.println(strings[0]);

		BufferedImage originalImage = ImageWriter.readImage(sourceImage);

		if(originalImage == null) {
			return;
		}

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		final int MAX_RESOLUTION = 8192;

		float fx = 1;
		float fy = 1;
		if(width > MAX_RESOLUTION){
			fx = (float) MAX_RESOLUTION / (float)width;
		}
		if(height > MAX_RESOLUTION){
			fy = (float) MAX_RESOLUTION / (float)height;
		}

		float scale = Math.min(fx, fy);
		if(scale < 1) {
			System.out.println(strings[5]);
			originalImage = ImageWriter.resize(originalImage, (int) ((float) width * scale), (int) ((float) height * scale));
			width = originalImage.getWidth();
			height = originalImage.getHeight();
		}

		System.out.println(strings[7]);

		int[] pixels = new int[width*height];

		for(int x = 0; x < width; x++)
		{
			for(int y = 0; y < height; y++)
			{
				Color pixel = new Color(originalImage.getRGB(x, y));

				int grayscale = ImageWriter.toGray(pixel.getRed(), pixel.getGreen(),
						pixel.getBlue());

				pixels[x + y * width] = grayscale;
			}
		}

		System.out.println(strings[3]);

		double sd = 1.2;
		double alpha = 0.06;

		int suppressionRadius = 8;
		HarrisCornerDetector detector = new HarrisCornerDetector(pixels, width, height);
		detector.detectCorners(sd, alpha, suppressionRadius);

		System.out.println(strings[4]);

		int[] out = detector.renderOverlay();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);

		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++)
			{
				image.getRaster().setSample(x, y, 0, out[x + y*width]);
			}

		ImageWriter.writeImage(image, sourceImage.toAbsolutePath().getParent().resolve(strings[1]).toFile());
	}
	private static final String[] strings;
	public static void setCache(final ErrorReporter[] cache) {
		HarrisCornerDetector.cache = cache;
	}
	public static ErrorReporter[] getCache() {
		return cache;
	}
	// decodes the string table
	static {
		String[] decoded = new String[8];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0011';
		int pos = -1;
		setCache(null);
		decode:
		while (length > 0) {
			int key = 63;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 125;
							break;
						case 1:
							mask = 46;
							break;
						case 2:
							mask = 21;
							break;
						case 3:
							mask = 13;
							break;
						case 4:
							mask = 125;
							break;
						case 5:
							mask = 114;
							break;
						default:
							mask = 106;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);

				String value = new String(chars).intern();
				decoded[count++] = value;
				pos += chunkLength;
				if (stage == 0) {
					if (pos < length) {
						chunkLength = encoded.charAt(pos);
					} else {
						break decode;
					}
				} else {
					if (pos < length) {
						chunkLength = encoded.charAt(pos);
						continue decode;
					}
					encoded = "";
					length = "".length();
					chunkLength = '\u000f';
					pos = -1;
				}
				key = 16;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
	}

	/** A detected corner: its position and Harris response. */
	static class Corner
	{
		final HarrisCornerDetector detector;
		final int x;
		final int y;
		final float response;

		Corner(HarrisCornerDetector detector, int x, int y, float response)
		{
			this.detector = detector;
			this.x = x;
			this.y = y;
			this.response = response;
		}
	}
}
