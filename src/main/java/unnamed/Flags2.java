package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Flags2 implements OptionsProvider {

	private PropertyMap props = new PropertyMap();
	private boolean fileFound = false;
	private boolean pending = false;

	public static final String fileName;

	public static final boolean debugMode = false;

	public static double ratioToleranceDeltaRadius = 0.005;

	public static double ratioToleranceAxis = 0.15;

	public static double searchVolSize = 0.2;

	public static int iterationLimit = 20;

	public static double precisionLowQuality = 0.0001;

	public static double acceptFitDist = 0.5;

	public static final double defaultScale = 10.0;
	public static final double defaultStep = 0.02;
	public static final double degToRad = 0.017453292519943295;
	public static final double cosOneDegree;

	public static double cylRadiusAllowedMax = 2.0;

	public static double cylRadiusAllowedMin = 0.02;

	// Enables the cylinder radius limits in the options view.
	public static boolean cylEnableRadiusConstraint = true;

	public static double sphereRadiusAllowedMax = 2.0;

	public static double sphereRadiusAllowedMin = 0.02;

	// Enables the sphere radius limits in the options view.
	public static boolean sphereEnableRadiusConstraint = true;

	public static boolean planeTextureEnabled = false;

	public static int minCylinderPoints = 5;

	public static double searchRadiusFraction = 0.2;

	public static int searchSteps = 30;

	public static int searchStepsFine = 30;

	public static double overshootFactor = 1.15;

	public static double growthFactor = 2.0;

	public static double convergenceEpsilon = 0.003;

	public static double epsilonTiny = 1e-10;

	public static float epsilonSmall = 1e-5f;

	public static double planeRatioTolerance = 0.05;

	public static double ratioToleranceRadius = 0.1;

	public static int maxSearchIterations = 500;

	public static double fitDistThreshold = 0.005;

	public static int sampleLimit = 5000;

	public static int sampleCount = 1000;

	public static double searchVolTolerance = 0.01;

	public static int minSearchPoints = 5;

	public static double tiltTolerance = 0.1;

	// searchVolTolerance * minSearchPoints
	public static double derivedSearchExtent = searchVolTolerance * minSearchPoints;

	// fitDistThreshold squared
	public static double fitDistThresholdSq = fitDistThreshold * fitDistThreshold;

	public static double searchTolerance = 0.001;

	public static double ratioToleranceDelta = 0.04;

	public static double searchRatio = 0.4;

	public static int maxFitPoints = 20;

	public static short planeTextureMode = 2;

	public static int maxSphereSamples = 100000;

	public static double sphereCoverageRatio = 0.1;

	public static int minFitPoints = 3;

	public static int maxTotalIterations = 10000000;

	public static int fitRetryCount = 2;

	public static double sphereFitTolerance = 0.005;

	public static double cylinderFitTolerance = 0.001;

	public static int textureSize = 0x1000;

	public static double textureRatio = 0.2;

	public static int textureSampleCount = 10;

	// Tilt angle limit in radians (10 degrees)
	public static double tiltAngleLimitDeg = 0.17453292519943295;

	public static double cosTiltLimit = Math.cos(tiltAngleLimitDeg);

	public static double textureMinScale = 2.0;

	public static double textureMinArea = 0.1;

	public static double angleLimitRad = 0.5235987755982988;

	public static double cosAngleLimit = Math.cos(angleLimitRad);

	public static double planeAngleLimitRad = 0.002617993877991494;

	public static double cosPlaneAngleLimit = Math.cos(planeAngleLimitRad);

	public static double planeDistanceTolerance = 0.001;

	public static double maxValue = 1e10;

	public static double tinyTolerance = 1e-6;

	public static double tolerance = 0.001;

	// tolerance squared
	public static double toleranceSq = tolerance * tolerance;

	public static int minRadiusSamples = 100;

	public static int maxRadiusSamples = 50;

	public static double radiusTolerance = 0.15;

	public static double radiusRatio = 0.3;

	private static double sphereAngleLimitRad = 0.08726646259971647;

	public static double cosSphereAngleLimit = Math.cos(sphereAngleLimitRad);

	protected final ObserverRegistry observable = new ObserverRegistry();

	private static final Map<Integer, Class<? extends Handler>> handlerClasses;

	private static final String[] strings;

	@Override
	public String getName() {
		return strings[141];
	}

	public Flags2(AppContext3 appContext) {
		loadDefaults(appContext);
	}

	public void loadDefaults(AppContext3 appContext) {

		props.put(strings[65], "");
		int passCode = getPassCode();

		props.put(strings[124], ratioToleranceDeltaRadius);

		props.put(strings[84], ratioToleranceAxis);

		props.put(strings[112], searchVolSize);

		props.put(strings[58], iterationLimit);

		props.put(strings[37], precisionLowQuality);

		props.put(strings[14], acceptFitDist);

		props.put(strings[104], cylRadiusAllowedMax);

		props.put(strings[90], cylRadiusAllowedMin);

		props.put(strings[22], sphereRadiusAllowedMax);

		props.put(strings[7], sphereRadiusAllowedMin);

		props.put(strings[106], (sphereEnableRadiusConstraint ? 1 : 0));

		props.put(strings[77], (cylEnableRadiusConstraint ? 1 : 0));

		props.put(strings[64], minCylinderPoints);

		props.put(strings[18], searchRadiusFraction);

		props.put(strings[26], searchSteps);

		props.put(strings[15], searchStepsFine);

		props.put(strings[71], overshootFactor);

		props.put(strings[145], growthFactor);

		props.put(strings[136], convergenceEpsilon);

		props.put(strings[39], ratioToleranceRadius);

		props.put(strings[44], maxSearchIterations);

		props.put(strings[68], fitDistThreshold);

		props.put(strings[94], sampleLimit);

		props.put(strings[81], sampleCount);

		props.put(strings[55], searchVolTolerance);

		props.put(strings[143], minSearchPoints);

		props.put(strings[87], tiltTolerance);

		props.put(strings[12], searchTolerance);

		props.put(strings[139], ratioToleranceDelta);

		props.put(strings[114], searchRatio);

		props.put(strings[110], maxFitPoints);

		props.put(strings[121], planeTextureMode);

		props.put(strings[27], maxSphereSamples);

		props.put(strings[151], sphereCoverageRatio);

		props.put(strings[20], minFitPoints);

		props.put(strings[42], maxTotalIterations);

		props.put(strings[132], fitRetryCount);

		props.put(strings[102], sphereFitTolerance);

		props.put(strings[32], cylinderFitTolerance);

		props.put(strings[111], textureSize);

		props.put(strings[6], textureRatio);

		props.put(strings[140], textureSampleCount);

		props.put(strings[128], textureMinScale);

		props.put(strings[88], textureMinArea);

		props.put(strings[56], epsilonTiny);

		props.put(strings[70], planeRatioTolerance);

		props.put(strings[23], planeAngleLimitRad);

		props.put(strings[133], planeDistanceTolerance);

		props.put(strings[148], tinyTolerance);

		props.put(strings[72], tolerance);

		props.put(strings[95], minRadiusSamples);

		props.put(strings[105], maxRadiusSamples);

		props.put(strings[16], radiusTolerance);

		props.put(strings[117], radiusRatio);

		props.put(strings[129], sphereAngleLimitRad);

		props.put(strings[30], angleLimitRad);

		if (ErrorReporter.getInstance() == null) {
			setCurrentPass(passCode + 1);
		}
	}

	public void loadFromFile(AppContext3 appContext) {

		int passCode = getPassCode();
		String errorReason = null;
		int errorLine = 0;
		Path userFile = AppPaths.getInstance().getUserDir().resolve(strings[4]);
		try {
			fileFound = false;
			File propsFile = userFile.toFile();
			// With a pass code of 0 a read file is also reported as missing.
			boolean loaded = false;
			if (propsFile.exists()) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[109] + userFile);
					if (passCode == 0) {
						System.out.println(strings[49] + userFile);
					}
				} else {
					System.out.println(strings[49] + userFile);
				}
				readFile(propsFile);
				loaded = passCode != 0;
			}
			if (!loaded) {
				if (Log.logger != null) {
					Log.logger.error(strings[19] + userFile);
					if (passCode == 0) {
						System.out.println(strings[92] + userFile);
					}
				} else {
					System.out.println(strings[92] + userFile);
				}
			}

			ItemType preferencesItem = AppHost.getInstance().getProfile();
			Path preferencesDir = preferencesItem.getDirectory();
			String preferencesFolder = preferencesItem.getFolderName();
			userFile = preferencesDir.resolve(Paths.get(preferencesFolder, strings[137]));
			Log.logger.info(strings[78] + userFile);

			propsFile = userFile.toFile();
			loaded = false;
			if (propsFile.exists()) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[45] + userFile);
					if (passCode == 0) {
						System.out.println(strings[52] + userFile);
					}
				} else {
					System.out.println(strings[52] + userFile);
				}
				readFile(propsFile);
				loaded = passCode != 0;
			}
			if (!loaded) {
				if (Log.logger != null) {
					Log.logger.warn(strings[91] + userFile);
					if (passCode == 0) {
						System.out.println(strings[144] + userFile);
					}
				} else {
					System.out.println(strings[144] + userFile);
				}
			}

			Path globalAppItem = AppPaths.getInstance().getConfigDir();
			userFile = globalAppItem.resolve(strings[137]);
			Log.logger.info(strings[43] + userFile);

			propsFile = userFile.toFile();
			loaded = false;
			if (propsFile.exists()) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[119] + userFile);
					if (passCode == 0) {
						System.out.println(strings[21] + userFile);
					}
				} else {
					System.out.println(strings[21] + userFile);
				}
				readFile(propsFile);
				loaded = passCode != 0;
			}
			if (!loaded) {
				if (Log.logger != null) {
					Log.logger.warn(strings[89] + userFile);
					if (passCode == 0) {
						System.out.println(strings[93] + userFile);
					}
				} else {
					System.out.println(strings[93] + userFile);
				}
			}

			if (props.containsKey(strings[3]))
				ratioToleranceDeltaRadius = Double
						.parseDouble((String) props.get((Object) strings[3]));
			if (props.containsKey(strings[100]))
				ratioToleranceAxis = Double
						.parseDouble((String) props.get((Object) strings[100]));
			if (props.containsKey(strings[41]))
				searchVolSize = Double
						.parseDouble((String) props.get((Object) strings[41]));
			if (props.containsKey(strings[24]))
				iterationLimit = Integer
						.parseInt((String) props.get((Object) strings[24]));
			if (props.containsKey(strings[63]))
				precisionLowQuality = Double
						.parseDouble((String) props.get((Object) strings[63]));
			if (props.containsKey(strings[60]))
				acceptFitDist = Double
						.parseDouble((String) props.get((Object) strings[60]));
			if (props.containsKey(strings[75]))
				cylRadiusAllowedMax = Double.parseDouble(
						(String) props.get((Object) strings[75]));
			if (props.containsKey(strings[120]))
				cylRadiusAllowedMin = Double.parseDouble(
						(String) props.get((Object) strings[120]));
			if (props.containsKey(strings[125]))
				sphereRadiusAllowedMax = Double.parseDouble(
						(String) props.get((Object) strings[125]));
			if (props.containsKey(strings[66]))
				sphereRadiusAllowedMin = Double.parseDouble(
						(String) props.get((Object) strings[66]));
			if (props.containsKey(strings[122]))
				sphereEnableRadiusConstraint = ""
						.equals(props.get((Object) strings[122]));
			if (props.containsKey(strings[50]))
				cylEnableRadiusConstraint = ""
						.equals(props.get((Object) strings[50]));
			if (props.containsKey(strings[13]))
				minCylinderPoints = Integer
						.parseInt((String) props.get((Object) strings[13]));
			if (props.containsKey(strings[36]))
				searchRadiusFraction = Double
						.parseDouble((String) props.get((Object) strings[36]));
			if (props.containsKey(strings[47]))
				searchSteps = Integer
						.parseInt((String) props.get((Object) strings[47]));
			if (props.containsKey(strings[51]))
				searchStepsFine = Integer
						.parseInt((String) props.get((Object) strings[51]));
			if (props.containsKey(strings[126]))
				overshootFactor = Double
						.parseDouble((String) props.get((Object) strings[126]));
			if (props.containsKey(strings[69]))
				growthFactor = Double
						.parseDouble((String) props.get((Object) strings[69]));
			if (props.containsKey(strings[1]))
				convergenceEpsilon = Double
						.parseDouble((String) props.get((Object) strings[1]));
			if (props.containsKey(strings[150]))
				ratioToleranceRadius = Double.parseDouble(
						(String) props.get((Object) strings[150]));
			if (props.containsKey(strings[134]))
				maxSearchIterations = Integer.parseInt(
						(String) props.get((Object) strings[134]));
			if (props.containsKey(strings[57]))
				fitDistThreshold = Double.parseDouble(
						(String) props.get((Object) strings[57]));
			if (props.containsKey(strings[74]))
				sampleLimit = Integer
						.parseInt((String) props.get((Object) strings[74]));
			if (props.containsKey(strings[9]))
				sampleCount = Integer
						.parseInt((String) props.get((Object) strings[9]));
			if (props.containsKey(strings[29]))
				searchVolTolerance = Double.parseDouble(
						(String) props.get((Object) strings[29]));
			if (props.containsKey(strings[135]))
				minSearchPoints = Integer.parseInt(
						(String) props.get((Object) strings[135]));
			if (props.containsKey(strings[146]))
				tiltTolerance = Float
						.parseFloat((String) props.get((Object) strings[146]));
			if (props.containsKey(strings[127]))
				searchTolerance = Double.parseDouble(
						(String) props.get((Object) strings[127]));
			if (props.containsKey(strings[83]))
				ratioToleranceDelta = Double.parseDouble(
						(String) props.get((Object) strings[83]));
			if (props.containsKey(strings[97]))
				searchRatio = Double.parseDouble(
						(String) props.get((Object) strings[97]));
			if (props.containsKey(strings[96]))
				maxFitPoints = Integer
						.parseInt((String) props.get((Object) strings[96]));
			if (props.containsKey(strings[130]))
				planeTextureMode = Short.parseShort(
						(String) props.get((Object) strings[130]));
			if (props.containsKey(strings[142]))
				maxSphereSamples = Integer.parseInt(
						(String) props.get((Object) strings[142]));
			if (props.containsKey(strings[123]))
				sphereCoverageRatio = Double.parseDouble(
						(String) props.get((Object) strings[123]));
			if (props.containsKey(strings[116]))
				minFitPoints = Integer
						.parseInt((String) props.get((Object) strings[116]));
			if (props.containsKey(strings[108]))
				maxTotalIterations = Integer.parseInt(
						(String) props.get((Object) strings[108]));
			if (props.containsKey(strings[48]))
				fitRetryCount = Integer
						.parseInt((String) props.get((Object) strings[48]));
			if (props.containsKey(strings[35]))
				sphereFitTolerance = Double.parseDouble(
						(String) props.get((Object) strings[35]));
			if (props.containsKey(strings[11]))
				cylinderFitTolerance = Double.parseDouble(
						(String) props.get((Object) strings[11]));
			if (props.containsKey(strings[138]))
				textureSize = Integer
						.parseInt((String) props.get((Object) strings[138]));
			if (props.containsKey(strings[79]))
				textureRatio = Double
						.parseDouble((String) props.get((Object) strings[79]));
			if (props.containsKey(strings[147]))
				textureSampleCount = Integer.parseInt(
						(String) props.get((Object) strings[147]));
			if (props.containsKey(strings[54]))
				textureMinScale = Double.parseDouble(
						(String) props.get((Object) strings[54]));
			if (props.containsKey(strings[131]))
				textureMinArea = Double.parseDouble(
						(String) props.get((Object) strings[131]));
			// Angles are stored in degrees.
			if (props.containsKey(strings[107]))
				angleLimitRad = (Double.parseDouble(
						(String) props.get((Object) strings[107]))
						* Math.PI) / 180.0;
			if (props.containsKey(strings[82]))
				epsilonTiny = Double.parseDouble((String) props.get((Object) strings[82]));
			if (props.containsKey(strings[31]))
				planeRatioTolerance = Double.parseDouble(
						(String) props.get((Object) strings[31]));
			if (props.containsKey(strings[80]))
				planeAngleLimitRad = (Double.parseDouble(
						(String) props.get((Object) strings[80]))
						* Math.PI) / 180.0;
			if (props.containsKey(strings[118]))
				planeDistanceTolerance = Double.parseDouble(
						(String) props.get((Object) strings[118]));
			if (props.containsKey(strings[115]))
				tinyTolerance = Double.parseDouble(
						(String) props.get((Object) strings[115]));
			if (props.containsKey(strings[5]))
				tolerance = Double
						.parseDouble((String) props.get((Object) strings[5]));
			if (props.containsKey(strings[67]))
				minRadiusSamples = Integer
						.parseInt((String) props.get((Object) strings[67]));
			if (props.containsKey(strings[2]))
				maxRadiusSamples = Integer
						.parseInt((String) props.get((Object) strings[2]));
			if (props.containsKey(strings[99]))
				radiusTolerance = Double
						.parseDouble((String) props.get((Object) strings[99]));
			if (props.containsKey(strings[46]))
				radiusRatio = Double
						.parseDouble((String) props.get((Object) strings[46]));
			if (props.containsKey(strings[17]))
				sphereAngleLimitRad = (Double.parseDouble(
						(String) props.get((Object) strings[17]))
						* Math.PI) / 180.0;
			Flags2.recomputeDerived();
		} catch (Exception error) {
			String message = Messages.get(strings[73], new Object[0])
					+ userFile + "\n" + strings[10] + errorLine + strings[0]
					+ errorReason;
			String title = Messages.get(strings[28], new Object[0]);
			JFrame parent = null;
			if (AppContext3.mainWindow() != null)
				parent = AppContext3.mainWindow().getFrame();
			JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
			if (Log.logger != null) {
				Log.logger.error(strings[101] + userFile + strings[38]
						+ errorLine + strings[98] + errorReason);
				Log.logger.error(Log.stackTrace(error));
			}
		}
		Log.logger.info(strings[59]);
		Log.logger.info(strings[53]);
		Object[] keys = props.keys();
		int length = keys.length;
		int index = 0;
		// With a pass code of 0 the first entry is read before the bounds check.
		boolean checkBounds = passCode != 0;
		while (true) {
			if (checkBounds && index >= length) {
				return;
			}
			Object key = keys[index];
			Log.logger.info(String.format(strings[61], key, props.get(key)));
			index++;
			checkBounds = true;
		}
	}

	private String readFile(File in) {
		return NumberParser.load(in, props);
	}

	public void saveToFile(AppContext3 appContext) {
		int passCode = getPassCode();
		Path root = AppPaths.getInstance().getConfigDir();
		Path file = root.resolve(strings[137]);
		try {
			File f = file.toFile();

			try (FileWriter fileWriter = new FileWriter(f); PrintWriter printWriter = new PrintWriter(fileWriter)) {
				String line = strings[25];
				printWriter.println(strings[3] + line + " " + ratioToleranceDeltaRadius);
				printWriter.println(strings[100] + line + " " + ratioToleranceAxis);
				printWriter.println(strings[41] + line + " " + searchVolSize);
				printWriter.println(strings[24] + line + " " + iterationLimit);
				printWriter.println(strings[63] + line + " " + precisionLowQuality);
				printWriter.println(strings[60] + line + " " + acceptFitDist);
				printWriter.println(strings[75] + line + " " + cylRadiusAllowedMax);
				printWriter.println(strings[120] + line + " " + cylRadiusAllowedMin);
				printWriter.println(strings[125] + line + " " + sphereRadiusAllowedMax);
				printWriter.println(strings[66] + line + " " + sphereRadiusAllowedMin);
				printWriter.println(strings[122] + line + " " + (sphereEnableRadiusConstraint ? 1 : 0));
				printWriter.println(strings[50] + line + " " + (cylEnableRadiusConstraint ? 1 : 0));
				printWriter.println(strings[13] + line + " " + minCylinderPoints);
				printWriter.println(strings[36] + line + " " + searchRadiusFraction);
				printWriter.println(strings[47] + line + " " + searchSteps);
				printWriter.println(strings[51] + line + " " + searchStepsFine);
				printWriter.println(strings[126] + line + " " + overshootFactor);
				printWriter.println(strings[69] + line + " " + growthFactor);
				printWriter.println(strings[1] + line + " " + convergenceEpsilon);
				printWriter.println(strings[150] + line + " " + ratioToleranceRadius);
				printWriter.println(strings[134] + line + " " + maxSearchIterations);
				printWriter.println(strings[57] + line + " " + fitDistThreshold);
				printWriter.println(strings[74] + line + " " + sampleLimit);
				printWriter.println(strings[9] + line + " " + sampleCount);
				printWriter.println(strings[29] + line + " " + searchVolTolerance);
				printWriter.println(strings[135] + line + " " + minSearchPoints);
				printWriter.println(strings[146] + line + " " + tiltTolerance);
				printWriter.println(strings[127] + line + " " + searchTolerance);
				printWriter.println(strings[83] + line + " " + ratioToleranceDelta);
				printWriter.println(strings[97] + line + " " + searchRatio);
				printWriter.println(strings[96] + line + " " + maxFitPoints);
				printWriter.println(strings[130] + line + " " + planeTextureMode);
				printWriter.println(strings[142] + line + " " + maxSphereSamples);
				printWriter.println(strings[123] + line + " " + sphereCoverageRatio);
				printWriter.println(strings[116] + line + " " + minFitPoints);
				printWriter.println(strings[108] + line + " " + maxTotalIterations);
				printWriter.println(strings[48] + line + " " + fitRetryCount);
				printWriter.println(strings[35] + line + " " + sphereFitTolerance);
				printWriter.println(strings[11] + line + " " + cylinderFitTolerance);
				printWriter.println(strings[138] + line + " " + textureSize);
				printWriter.println(strings[79] + line + " " + textureRatio);
				printWriter.println(strings[147] + line + " " + textureSampleCount);
				printWriter.println(strings[54] + line + " " + textureMinScale);
				printWriter.println(strings[131] + line + " " + textureMinArea);
				printWriter.println(strings[107] + line + " " + ((180.0 * angleLimitRad) / Math.PI));
				printWriter.println(strings[82] + line + " " + epsilonTiny);
				printWriter.println(strings[31] + line + " " + planeRatioTolerance);
				printWriter.println(strings[80] + line + " " + ((180.0 * planeAngleLimitRad) / Math.PI));
				printWriter.println(strings[118] + line + " " + planeDistanceTolerance);
				printWriter.println(strings[115] + line + " " + tinyTolerance);
				printWriter.println(strings[5] + line + " " + tolerance);
				printWriter.println(strings[67] + line + " " + minRadiusSamples);
				printWriter.println(strings[2] + line + " " + maxRadiusSamples);
				printWriter.println(strings[99] + line + " " + radiusTolerance);
				printWriter.println(strings[46] + line + " " + radiusRatio);
				printWriter.println(strings[17] + line + " " + ((180.0 * sphereAngleLimitRad) / Math.PI));
				printWriter.close();
			}
		} catch (IOException e) {
			Log.logger.error(strings[113] + Log.stackTrace(e));
		}
	}

	public static void recomputeDerived() {
		derivedSearchExtent = searchVolTolerance * minSearchPoints;
		fitDistThresholdSq = fitDistThreshold * fitDistThreshold;
		toleranceSq = tolerance * tolerance;
		cosSphereAngleLimit = Math.cos(sphereAngleLimitRad);
		cosAngleLimit = Math.cos(angleLimitRad);
		cosPlaneAngleLimit = Math.cos(planeAngleLimitRad);
		cosTiltLimit = Math.cos(tiltAngleLimitDeg);
	}

	@Override
	public ControlState getAccessState(ItemType2 item, Object subKey) {
		FlagKey flag = item.unwrap(FlagKey.class);
		if (flag == null) {
			PropertyKey key = item.unwrap(PropertyKey.class);
			if (key == null) {
				Log.logger.error(item + strings[76]);
				return null;
			}

			switch (key) {
				case NAME:
					return ControlState.READ_ONLY;
				default:
					break;
			}
			return null;
		}
		switch (flag) {
			case CYL_RADIUS_ALLOWED_MAX:
			case CYL_RADIUS_ALLOWED_MIN:
				return cylEnableRadiusConstraint
						? ControlState.ENABLED
						: ControlState.DISABLED;
			case SPHERE_RADIUS_ALLOWED_MAX:
			case SPHERE_RADIUS_ALLOWED_MIN:
				return sphereEnableRadiusConstraint
						? ControlState.ENABLED
						: ControlState.DISABLED;
			default:
				return ControlState.ENABLED;
		}
	}

	@Override
	public Stream<ItemType2> keys() {
		return Stream.<ItemType2>of(FlagKey.values());
	}

	@Override
	public Object getValue(ItemType2 item) {
		PipeSizes size;
		NumberFormatter dfNum;
		FlagKey flag = item.unwrap(FlagKey.class);
		if (flag == null) {
			return null;
		}
		size = item.getInfo().getSize();
		if (size == null) {
			size = PipeSizes.SCALAR_GENERIC;
		}
		dfNum = size.getFormatter();
		switch (flag) {
			case RATIO_TOLERANCE_DELTA_RADIUS:
				return searchVolSize;

			case SEARCH_VOL_SIZE:
				return acceptFitDist;

			case ACCEPT_FIT_DIST:
				return new Measure<>(dfNum, fitDistThreshold);

			case CYL_RADIUS_ALLOWED_MAX:
				return new Measure<>(dfNum, cylRadiusAllowedMax);

			case CYL_RADIUS_ALLOWED_MIN:
				return new Measure<>(dfNum, cylRadiusAllowedMin);

			case CYL_ENABLE_RADIUS_CONSTRAINT:
				return cylEnableRadiusConstraint;

			case SPHERE_RADIUS_ALLOWED_MAX:
				return new Measure<>(dfNum, sphereRadiusAllowedMax);

			case SPHERE_RADIUS_ALLOWED_MIN:
				return new Measure<>(dfNum, sphereRadiusAllowedMin);

			case SPHERE_ENABLE_RADIUS_CONSTRAINT:
				return sphereEnableRadiusConstraint;

			case RATIO_TOLERANCE_AXIS:
				return ratioToleranceRadius;

			case SEARCH_HALF_THICK_DEFAULT:
				return new Measure<>(dfNum, ratioToleranceDelta);

			case PRECISION_LOW_QUALITY:
				return sphereFitTolerance;

			case PRECISION_HIGH_QUALITY:
				return cylinderFitTolerance;

			case PLANE_WITH_TEXTURE_HQ:
				return planeTextureEnabled;

			default:
				break;
		}
		Log.logger.error(strings[34]
				+ getClass().getSimpleName()
				+ strings[62] + item);
		return null;
	}

	@Override
	public boolean setValue(ItemType2 item, Object value, boolean updateGUI) {
		int passCode = getPassCode();
		FlagKey flag = item.unwrap(FlagKey.class);
		if (flag == null) {
			Log.logger.error(item + strings[103]);
			return false;
		}
		PipeSizes size = item.getInfo().getSize();
		double newValue = (size != null) ? Measure.toNumber(value, size.getFormatter()).doubleValue() : 0.0;
		Double number = newValue;
		if (number == null) {
			Log.logger.error(strings[40]
					+ getClass().getSimpleName() + strings[86] + item);
			return false;
		}
		// With a pass code of 0 each case falls through to the next one.
		switch (flag) {
			case RATIO_TOLERANCE_DELTA_RADIUS:
				if (!(number > 0.0))
					return true;
				if (!(number < 1.0))
					return true;
				searchVolSize = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case SEARCH_VOL_SIZE:
				if (!(number > 0.0))
					return true;
				acceptFitDist = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case ACCEPT_FIT_DIST:
				if (!(number > 0.0))
					return true;
				fitDistThreshold = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case CYL_RADIUS_ALLOWED_MAX:
				if (!(number > 0.0))
					return true;
				if (!(number > cylRadiusAllowedMin))
					return true;
				cylRadiusAllowedMax = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case CYL_RADIUS_ALLOWED_MIN:
				if (!(number > 0.0))
					return true;
				if (!(number < cylRadiusAllowedMax))
					return true;
				cylRadiusAllowedMin = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case CYL_ENABLE_RADIUS_CONSTRAINT:
				cylEnableRadiusConstraint = ((Boolean) value).booleanValue();
				Flags2.recomputeDerived();

				fireChange(FlagKey.CYL_RADIUS_ALLOWED_MAX, Double.valueOf(cylRadiusAllowedMax));

				fireChange(FlagKey.CYL_RADIUS_ALLOWED_MIN, Double.valueOf(cylRadiusAllowedMin));

				if (passCode != 0)
					return true;
			case SPHERE_RADIUS_ALLOWED_MAX:
				if (!(number > 0.0))
					return true;
				if (!(number > sphereRadiusAllowedMin))
					return true;
				sphereRadiusAllowedMax = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case SPHERE_RADIUS_ALLOWED_MIN:
				if (!(number > 0.0))
					return true;
				if (!(number < sphereRadiusAllowedMax))
					return true;
				sphereRadiusAllowedMin = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case SPHERE_ENABLE_RADIUS_CONSTRAINT:
				sphereEnableRadiusConstraint = ((Boolean) value).booleanValue();
				Flags2.recomputeDerived();

				fireChange(FlagKey.SPHERE_RADIUS_ALLOWED_MAX, Double.valueOf(sphereRadiusAllowedMax));

				fireChange(FlagKey.SPHERE_RADIUS_ALLOWED_MIN, Double.valueOf(sphereRadiusAllowedMin));

				if (passCode != 0)
					return true;
			case RATIO_TOLERANCE_AXIS:
				if (!(number > 0.0))
					return true;
				ratioToleranceRadius = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case SEARCH_HALF_THICK_DEFAULT:
				if (!(number > 0.0))
					return true;
				ratioToleranceDelta = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case PRECISION_LOW_QUALITY:
				if (!(number > 0.0))
					return true;
				sphereFitTolerance = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case PRECISION_HIGH_QUALITY:
				if (!(number > 0.0))
					return true;
				cylinderFitTolerance = number;
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			case PLANE_WITH_TEXTURE_HQ:
				planeTextureEnabled = ((Boolean) value).booleanValue();
				Flags2.recomputeDerived();
				if (passCode != 0)
					return true;
			default:
				Log.logger.error(strings[33]
						+ getClass().getSimpleName()
						+ strings[62] + item);
				return false;
		}
	}

	public static void registerHandlers() {
		handlerClasses.put(100001, RadiusHandler.class);
		handlerClasses.put(100002, FitHandler.class);
		handlerClasses.put(100003, SearchHandler.class);
		handlerClasses.put(100004, TextureHandler.class);
	}

	public static Handler createHandler(String str) {
		String[] lines = str.split("\n");
		int version = Flags2.findVersion(lines);
		if (version == 0) {
			return null;
		} else {
			return instantiateHandler(version, lines);
		}
	}

	private static int findVersion(String[] lines) {
		int passCode = getPassCode();
		if (lines == null) {
			return 0;
		}
		int length = lines.length;
		int index = 0;
		// With a pass code of 0 the first line is read before the bounds check.
		boolean checkBounds = passCode != 0;
		while (true) {
			if (checkBounds && index >= length) {
				return 0;
			}
			String line = lines[index];
			String[] parts = line.split(strings[85]);
			if (parts[0].trim().toUpperCase().equals(strings[149])) {
				int ret = 0;
				try {
					ret = Integer.parseInt(parts[1].trim());
				} catch (NumberFormatException e) {
					Log.logger.error(strings[8]);
					Log.logger.error(Log.stackTrace(e));
				}
				return ret;
			}
			index++;
			checkBounds = true;
		}
	}

	private static Handler instantiateHandler(int version, String[] lines) {
		Class<? extends Handler> clazz = handlerClasses.get(version);
		if (clazz == null) {
			return null;
		}
		Handler ret = null;
		try {
			ret = clazz.getDeclaredConstructor().newInstance();
			ret.parse(lines);
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return ret;
	}

	@Override
	public void addObserver(ItemType2 item, Observer observer) {
		observable.add(item, observer);
	}

	@Override
	public void removeObserver(ItemType2 item, Observer observer) {
		observable.remove(item, observer);
	}

	@Override
	public void fireChange(ItemType2 item, Object value) {
		observable.notify(item, value);
	}

	private static int currentPass;

	public static void setCurrentPass(int pass) {
		currentPass = pass;
	}

	public static int getCurrentPass() {
		return currentPass;
	}

	public static int getMode() {
		return getPassCode();
	}
	public static int getState() {
		return getCurrentPass();
	}
	public static int primary() {
		return getPassCode();
	}
	public static int secondary() {
		return getCurrentPass();
	}
	// 124 while the pass counter is 0, otherwise 0.
	public static int getPassCode() {
		int i = getCurrentPass();
		if (i == 0) {
			return 124;
		}
		return 0;
	}

	static {
		// Decodes the string table.
		String[] decoded = new String[152];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int limit = '\u0002';
		int from = -1;
		setCurrentPass(0);
		int key = 84;
		boolean lastBlock = false;
		while (dataLength > 0) {
			from++;
			char[] vals = data.substring(from, from + limit).toCharArray();
			int i = 0;
			do {
				int key1;
				switch (i % 7) {
					case 0:
						key1 = 0x31;
						break;
					case 1:
						key1 = 0x2a;
						break;
					case 2:
						key1 = 0x5d;
						break;
					case 3:
						key1 = 0x45;
						break;
					case 4:
						key1 = 0x16;
						break;
					case 5:
						key1 = 0x6f;
						break;
					default:
						key1 = 0x76;
						break;
				}
				vals[i] = (char) (vals[i] ^ (key ^ key1));
				i++;
			} while (i < vals.length);
			decoded[count++] = new String(vals).intern();
			from += limit;
			if (from < dataLength) {
				limit = data.charAt(from);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			limit = '\u0016';
			from = -1;
			key = 82;
			lastBlock = true;
		}
		strings = decoded;

		fileName = strings[137];

		cosOneDegree = Math.cos(degToRad);

		ratioToleranceDeltaRadius = 5.0e-3;

		ratioToleranceAxis = 0.15;

		searchVolSize = 0.2;

		iterationLimit = 20;

		precisionLowQuality = 1e-4;

		acceptFitDist = 0.5;

		cylRadiusAllowedMax = 2.0;

		cylRadiusAllowedMin = 0.02;

		sphereRadiusAllowedMax = 2.0;

		sphereRadiusAllowedMin = 0.02;

		cylEnableRadiusConstraint = true;

		sphereEnableRadiusConstraint = true;

		planeTextureEnabled = false;

		minCylinderPoints = 5;

		searchRadiusFraction = 0.2;

		searchSteps = 30;

		searchStepsFine = 30;

		overshootFactor = 1.15;

		growthFactor = 2.0;

		convergenceEpsilon = 3.0e-3;

		ratioToleranceRadius = 0.1;

		maxSearchIterations = 500;

		fitDistThreshold = 0.005;

		sampleLimit = 5000;

		sampleCount = 1000;

		searchVolTolerance = 0.01;

		minSearchPoints = 5;

		tiltTolerance = 0.1;

		derivedSearchExtent = searchVolTolerance *
				minSearchPoints;

		fitDistThresholdSq = fitDistThreshold *
				fitDistThreshold;

		searchTolerance = 0.001;

		ratioToleranceDelta = 0.04;

		searchRatio = 0.4;

		maxFitPoints = 20;

		planeTextureMode = 2;

		maxSphereSamples = 100000;

		sphereCoverageRatio = 0.1;

		minFitPoints = 3;

		maxTotalIterations = 10000000;

		fitRetryCount = 2;

		sphereFitTolerance = 0.005;

		cylinderFitTolerance = 0.001;

		textureSize = 0x1000;

		textureRatio = 2e-1;

		textureSampleCount = 10;

		tiltAngleLimitDeg = 0.17453292519943295;

		cosTiltLimit = Math.cos(tiltAngleLimitDeg);

		textureMinScale = 2.0;

		textureMinArea = 0.1;

		angleLimitRad = 0.5235987755982988;

		cosAngleLimit = Math.cos(angleLimitRad);

		epsilonTiny = 1e-10;

		epsilonSmall = 1e-5f;

		planeRatioTolerance = 0.05;

		planeAngleLimitRad = 0.002617993877991494;

		cosPlaneAngleLimit = Math.cos(planeAngleLimitRad);

		planeDistanceTolerance = 0.001;

		maxValue = 1e10;

		tinyTolerance = 1e-6;

		tolerance = 0.001;

		toleranceSq = tolerance * tolerance;

		minRadiusSamples = 100;

		maxRadiusSamples = 50;

		radiusTolerance = 0.15;

		radiusRatio = 0.3;

		sphereAngleLimitRad = 0.08726646259971647;

		cosSphereAngleLimit = Math.cos(sphereAngleLimitRad);

		handlerClasses = new HashMap<>();
		registerHandlers();
	}

	/** Reads a radius settings text. */
	public static class RadiusHandler extends Handler {
	}

	/** Reads a fit settings text. */
	public static class FitHandler extends Handler {
	}

	/** Reads a search settings text. */
	public static class SearchHandler extends Handler {
	}

	/** Reads a texture settings text. */
	public static class TextureHandler extends Handler {
	}
}
