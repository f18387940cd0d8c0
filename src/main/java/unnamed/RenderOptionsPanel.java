/*
 * Serves as the settings model behind a render-options panel: getOptions builds the tree of
 * labelled controls, and every control reads and writes through getValue and setValue by its
 * RenderOption key. Most settings are forwarded to the first 3D viewer found in the active window,
 * and the rest go to static settings on RenderSettings, RenderCache or PointViewer. Two settings,
 * shaded and ratio, are kept locally and only steer the preview image drawn into label. While
 * active is set, scheduleRefresh keeps re-arming itself through Scheduler, pushing PERF and HISTO
 * notifications to observers and redrawing the preview.
 */
package unnamed;

import java.awt.Image;
import java.util.DoubleSummaryStatistics;
import java.util.Observer;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class RenderOptionsPanel implements ExpressionNode {
	/**
	 * Shows the preview image that refreshIcon renders; it starts empty and keeps its last icon
	 * when no viewer is found.
	 */
	JLabel label = new JLabel("");
	/**
	 * Gates the refresh loop: scheduleRefresh only redraws and re-arms while this is true.
	 */
	private boolean active = false;
	/**
	 * Preview setting exposed as HISTO_SPIKES; setValue stores it only after passing it through
	 * StringUtils.clamp with bounds 0.0 and 1.0.
	 */
	private double ratio = 0.0;
	private boolean shaded = false;
	private final ObserverRegistry observers = new ObserverRegistry();


	/**
	 * Observers are notified on every run, even the one that finds active cleared. Only an active
	 * run asks Scheduler to call this method again, so clearing active ends the loop after at most
	 * one more notification.
	 */
	private void scheduleRefresh() {
		observers.notify(RenderOption.PERF, "");
		observers.notify(RenderOption.HISTO, "");
		if (this.active) {

			this.refreshIcon();
			Scheduler.schedule(this::scheduleRefresh, 1_000_000_000L, 1_000_000L);
		}
	}

	private void refreshIcon() {
		// Does nothing when findFirstViewer is empty. The render call uses the current shaded and
		// ratio values and the viewer's own point budget maximum.
		this.findFirstViewer().ifPresent(viewer -> {
			Image image = viewer.getRenderer().render(150, null, this.shaded,3, this.ratio, 0L, viewer.getPointBudget().getMaxPoints(), false);
			this.label.setIcon(new ImageIcon(image));
		});
	}


	/**
	 * Turning the panel on starts the loop immediately. Turning it off only clears the flag and
	 * lets the pending scheduled run stop on its own.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (this.active) {
			this.scheduleRefresh();
		}
	}
	@Override
	public void addObserver(ItemType2 type, Observer observer) {
		this.observers.add(type, observer);
	}
	@Override
	public void removeObserver(ItemType2 type, Observer observer) {
		this.observers.remove(type, observer);
	}

	@Override
	public String getTitle() {
		return RenderOptionsPanel.strings[24];
	}


	@Override
	public Element2[] getOptions() {
		// One layout instance is shared by all three groups below.
		LayoutBuilder groupLayout = new LayoutBuilder(
				RenderOptionsPanel.strings[18],
				RenderOptionsPanel.strings[17],
				RenderOptionsPanel.strings[22]
		);

		// Every element gets this as its model and a RenderOption key, so its reads and writes
		// come back through getValue and setValue.
		return new Element2[] {
					new EnumOption<>(new Messages(RenderOptionsPanel.strings[21]), RenderOption.METHOD, this, FrustumMode::values, FrustumMode::name, null),
					new EnumOption<>(new Messages(RenderOptionsPanel.strings[4]), RenderOption.WALK_METHOD, this, ColorMode::values, ColorMode::name, null),
					new BaseItem2(new Messages(RenderOptionsPanel.strings[14]), RenderOption.OLD_SORT, this),
					new BaseItem2(new Messages(RenderOptionsPanel.strings[0]), RenderOption.RANGE_START, this),
					new BaseItem2(new Messages(RenderOptionsPanel.strings[6]), RenderOption.RANGE_END, this),

					new ElementGroup(
							new Messages(RenderOptionsPanel.strings[12]),
							0,
							groupLayout,
							new BaseItem2(new Messages(RenderOptionsPanel.strings[13]), RenderOption.OVERLAP, this),
							new BaseItem2(new Messages(RenderOptionsPanel.strings[20]), RenderOption.INFLATE, this),
							new BaseItem2(new Messages(RenderOptionsPanel.strings[15]), RenderOption.GO_BEHIND, this),
							new BaseItem2(new Messages(RenderOptionsPanel.strings[25]), RenderOption.BY_TAN, this)

					),

					new BaseItem2(new Messages(RenderOptionsPanel.strings[23]), RenderOption.MAX_POINTS, this),
					new ElementGroup(
							new Messages(RenderOptionsPanel.strings[11]),
							0,
							groupLayout,
							new BaseItem2(new Messages(RenderOptionsPanel.strings[5]), RenderOption.HISTO_POINTS, this),
							new BaseItem2(new Messages(RenderOptionsPanel.strings[8]), RenderOption.HISTO_SPIKES, this)
					),
					new HistoOption(this, new Messages(RenderOptionsPanel.strings[1]), RenderOption.HISTO, this),
					new ElementGroup(
							new Messages(RenderOptionsPanel.strings[2]),
							0,
							groupLayout,
							new BaseItem2(new Messages(RenderOptionsPanel.strings[3]), RenderOption.FREEZE_UPDATE, this),
							new BaseItem2(new Messages(RenderOptionsPanel.strings[19]), RenderOption.SHOW_FRUSTUM, this),
							new BaseItem2(new Messages(RenderOptionsPanel.strings[9]), RenderOption.SHOW_BB, this),
							new BaseItem2(new Messages(RenderOptionsPanel.strings[10]), RenderOption.COLORIZE_NODES, this)
					),
					new BaseItem2(new Messages(RenderOptionsPanel.strings[16]), RenderOption.PERF, this),
		};
	}

	@Override
	public Stream<ItemType2> getKeys() {
		return Stream.of(RenderOption.values());
	}



	@Override
	public Object getValue(ItemType2 item) {

		// Keys that forKey cannot map, and HISTO, which has no case here, fall back to the
		// interface default.
		RenderOption key = RenderOption.forKey(item);
		Optional<PointViewer> firstViewer = findFirstViewer();
		if (key == null) {
			return ExpressionNode.super.getValue(item);
		}
		switch (key) {

			case PERF -> {

				// Both frame averages are NaN when no viewer exists, so the formatted text still
				// has a value in every slot.
				double histogramATime = firstViewer.map(PointViewer::getFrameStatsA).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
				double histogramBTime = firstViewer.map(PointViewer::getFrameStatsB).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);

				double histogrammAverage = DefaultSettings.getStatsA().getAverage();
				// For example, an average of 0.00002 gives 1000 / 0.00002 / 1000000 = 50 for this
				// rate, and the printed average becomes 0.00002 × 1000000 = 20.
				double frps = 1000./histogrammAverage / 1_000_000.;
				double value = DefaultSettings.getStatsB().getAverage();
				return String.format(RenderOptionsPanel.strings[7], histogramATime, histogramBTime, histogrammAverage * 1_000_000., frps, value * 1_000_000., (1000./value)/1_000_000.);

			}
			case BY_TAN -> {
				return RenderSettings.isByTan();
			}
			case SHOW_FRUSTUM -> {
				return PointViewer.getViewable();
			}
			case INFLATE -> {
				return RenderCache.snapshot();
			}
			case METHOD -> {
				// Each viewer-backed case falls back to a fixed value when no viewer exists, so
				// the controls always receive a non-null value.
				return firstViewer.map(PointViewer::getFrustumMode).orElse(FrustumMode.BOUNDING_BOX_INTERSECTS_FRUSTUM);
			}
			case OLD_SORT -> {
				return firstViewer.map(PointViewer::isOldSort).orElse(false);
			}
			case SHOW_BB -> {
				if(firstViewer.isPresent()) {
					return firstViewer.get().getPointBudget().isEnabled();
				} else {
					return false;
				}
			}
			case WALK_METHOD -> {
				return firstViewer.map(PointViewer::getColorMode).orElse(ColorMode.DEFAULT);
			}
			case MAX_POINTS -> {
				return firstViewer.map(PointViewer::getPointBudget).map(PointBudget::getMaxPoints).orElse(10_000_000L);
			}
			case HISTO_POINTS -> {
				return this.shaded;
			}
			case HISTO_SPIKES -> {
				return this.ratio;
			}
			case RANGE_START -> {
				return firstViewer.map(PointViewer::getRangeStart).orElse(0);
			}
			case RANGE_END -> {
				return firstViewer.map(PointViewer::getRangeEnd).orElse(15);
			}
			case FREEZE_UPDATE -> {
				return PointViewer.currentDocument.get();
			}
			case COLORIZE_NODES -> {
				return PointViewer.getZoom();
			}
			case OVERLAP -> {
				return RenderSettings.getOverlap();
			}
			case GO_BEHIND -> {
				return RenderSettings.getGoBehind();
			}
		}
		return ExpressionNode.super.getValue(item);
	}

	@Override
	public boolean setValue(ItemType2 item, Object value, boolean finalized) {
		RenderOption key = RenderOption.forKey(item);
		Optional<PointViewer> firstViewer = this.findFirstViewer();
		if(key == null) {
			return false;
		}
		switch (key) {
			case BY_TAN -> {
				RenderSettings.setByTan(((Boolean)value));
			}
			case PERF -> {
				return false;
			}
			case INFLATE -> {
				RenderCache.setCapacity(((Number)value).doubleValue());
			}
			case METHOD -> {
				// A value of another type is ignored, but the method still restarts the viewer and
				// returns true.
				if (value instanceof FrustumMode) {
					firstViewer.ifPresent(viewPanel -> viewPanel.setFrustumMode((FrustumMode)value, true)
					);
				}
			}
			case OLD_SORT -> {
				firstViewer.ifPresent(viewPanel -> viewPanel.setOldSort((Boolean)value));
			}
			case HISTO -> {
				return false;
			}
			case HISTO_POINTS -> {
				// Local preview settings redraw the icon at once instead of waiting for the next
				// scheduled run.
				this.shaded = (boolean)value;
				this.refreshIcon();
			}
			case HISTO_SPIKES -> {
				this.ratio = StringUtils.clamp(((Number)value).doubleValue(), 0.0, 1.0);
				this.refreshIcon();
			}
			case SHOW_BB -> {
				if (firstViewer.isPresent()) {
					firstViewer.get().getPointBudget().setEnabled((boolean) value);
				}
			}
			case SHOW_FRUSTUM -> {
				PointViewer.setAutoSwitch((boolean)value);
			}
			case MAX_POINTS -> {
				long points = ((Number)value).longValue();
				firstViewer.ifPresent(viewPanel -> viewPanel.getPointBudget().setMaxPoints(points));
			}
			case FREEZE_UPDATE -> {
				PointViewer.currentDocument.set((boolean)value);
			}
			case COLORIZE_NODES -> {
				PointViewer.setZoom((boolean) value);
			}
			case RANGE_START -> {
				int level = ((Number)value).intValue();
				firstViewer.ifPresent(viewPanel -> viewPanel.setRangeStart(level));
			}
			case RANGE_END -> {
				int level = ((Number)value).intValue();
				firstViewer.ifPresent(viewPanel -> viewPanel.setRangeEnd(level));
			}
			case WALK_METHOD -> {
				firstViewer.ifPresent(viewPanel -> viewPanel.setColorMode((ColorMode)value));
			}
			case OVERLAP -> {
				RenderSettings.setOverlap(((Number)value).doubleValue());
			}
			case GO_BEHIND -> {
				RenderSettings.setGoBehind(((Number)value).doubleValue());
			}
			default -> {
				return false;
			}
		}

		// After any accepted change, the viewer is stopped first and then refreshed, so it
		// restarts with the new setting.
		firstViewer.ifPresent(viewer -> viewer.stopViewer());
		firstViewer.ifPresent(viewer -> viewer.refresh());

		return true;
	}

	@Override
	public ControlState getStatus(ItemType2 item, Object value) {
		return ControlState.ENABLED;
	}


	/**
	 * Scans the VIEW3D nodes of the active window and takes the first whose holder has a non-null
	 * viewer. Returning null from the map lambda gives an empty Optional, as does the lack of an
	 * active window.
	 */
	private Optional<PointViewer> findFirstViewer() {
		return AppContext3.getActiveWindow().map(windowContext -> {
			for (AudioDevice viewNode : windowContext.getNodes(ViewType.VIEW3D)) {
				PointViewer viewer = viewNode.getNodeData().getHolder().getViewer();
				if (viewer != null) {
					return viewer;
				}
			}
			return null;
		});
	}

  private static final String[] strings;
  static {
    String[] decoded = new String[26];
    int count = 0;
    // two blocks of length-prefixed chunks, each chunk xor-ed with the block's key and a rotating mask
    for (int block = 0; block < 2; block++) {
      String data = block == 0 ? "" : "";
      int key = block == 0 ? 58 : 71;
      int chunkLength = block == 0 ? 9 : 15;
      int position = -1;
      while (data.length() > 0) {
        // Skips the length character that precedes every chunk after the first.
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 48;
              break;
            case 1:
              mask = 9;
              break;
            case 2:
              mask = 50;
              break;
            case 3:
              mask = 30;
              break;
            case 4:
              mask = 73;
              break;
            case 5:
              mask = 74;
              break;
            default:
              mask = 20;
              break;
          }
          // Each character is xor-ed with the block key combined with a mask chosen from seven
          // values by its index modulo 7.
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        if (position >= data.length()) {
          break;
        }
        // The character after a chunk gives the length of the next chunk.
        chunkLength = data.charAt(position);
      }
    }
    strings = decoded;
  }

}
