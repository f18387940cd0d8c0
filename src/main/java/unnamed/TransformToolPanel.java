/*
 * Builds a Swing panel of tool radio buttons that all share one button group, creating each button
 * only when its condition holds and the touch-screen feature is off, and otherwise leaving its
 * field null. The constructor calls initialize, which adds the buttons in a fixed order, taking
 * their keys and messages from a label table filled when the class loads. refreshSelection copies
 * selection state from the host and ToolSettings into whichever buttons exist, then calls
 * updateTransformButtons. That method enables the translate and rotate buttons from the selected
 * shape's transform modes and shows the linked panel of each selected button, anchored to it.
 */
package unnamed;

import annotations.Nullable;

import java.util.List;

import javax.swing.JRadioButton;

public class TransformToolPanel extends BasePanel {
  private static final long serialVersionUID = 1L;

  /**
   * Radio button for the first option in the panel.
   */
  private JRadioButton firstButton;

  /**
   * Radio button for the second option in the panel.
   */
  private JRadioButton secondButton;

  /**
   * Radio button for the third option in the panel.
   */
  private JRadioButton thirdButton;
  
  /**
   * Radio button for the fourth option in the panel.
   */
  private JRadioButton fourthButton;

  /**
   * Radio button mirroring the option stored in the tool settings.
   */
  @Nullable
  private JRadioButton optionButton;

  /**
   * Radio button selected when the active transform mode is translate.
   */
  @Nullable
  private JRadioButton translateButton;

  /**
   * Radio button selected when the active transform mode is rotate.
   */
  @Nullable
  private JRadioButton rotateButton;

  /**
   * Linked panel shown while translate transform is active.
   */
  @Nullable
  private LinkedPanel translatePanel;

  /**
   * Linked panel shown while rotate transform is active.
   */
  @Nullable
  private LinkedPanel rotatePanel;

  /**
   * Each button reads fixed indices of this array for its keys and message, so the order of
   * entries must match those indices.
   */
  private static final String[] labels;

  // Decodes the label table from two length-prefixed encoded blocks.
  static {
    // The add methods read indices up to 31; decoding more than 32 chunks would throw
    // ArrayIndexOutOfBoundsException.
    String[] decoded = new String[32];
    int labelIndex = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int chunkLength = 20;
    int position = -1;
    int key = 50;
    boolean secondPart = false;
    // position starts one before the chunk and is pre-incremented, so after position +=
    // chunkLength it rests on the character that holds the next chunk's length, which the next
    // pass skips.
    while (encodedLength > 0) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int n = 0;
      do {
        int mask;
        // The mask cycles with period seven over the index within the chunk and is XORed with the
        // block's key, so every character of a chunk is changed by the same seven-step pattern.
        switch (n % 7) {
          case 0:
            mask = 82;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 113;
            break;
          case 4:
            mask = 27;
            break;
          case 5:
            mask = 40;
            break;
          default:
            mask = 117;
            break;
        }
        chars[n] = (char) (chars[n] ^ (key ^ mask));
        n++;
      } while (n < chars.length);
      // Interning makes equal labels share one String instance.
      decoded[labelIndex++] = new String(chars).intern();
      position += chunkLength;
      // If more text remains, the character at position gives the length of the next chunk.
      if (position < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // Once the second block has been consumed, decoding stops; the first time, the state resets
      // to read the second block with its own key and first chunk length.
      if (secondPart)
        break;
      secondPart = true;
      encoded = "";
      encodedLength = encoded.length();
      chunkLength = 18;
      position = -1;
      key = 70;
    }
    labels = decoded;
  }


  /**
   * initialize runs after the BasePanel constructor, so every button field is set, either to a
   * button or to null, once construction returns.
   */
  TransformToolPanel(MainWindow mainWindow, int width) {
    super(mainWindow, width);
    initialize();
  }

  /**
   * Returns null when the host is restricted or the touch-screen feature is on.
   */
  @Nullable
  public JRadioButton getTranslateButton() {
    return translateButton;
  }

  @Override
  public final boolean initialize() {
    // Each add call appends to this panel, so this order fixes the on-screen order of the buttons.
    addFirstButton();
    addSecondButton();
    addThirdButton();
    addFourthButton();
    addOptionCheckBox();
    addTranslateButton();
    addRotateButton();
    return true;
  }


  public void addFirstButton() {
    if (!Feature.TOUCH_SCREEN.isEnabled()) {
      final List keys = ButtonFactory.toList(new String[] {
          labels[5],
          labels[29],
          labels[15] });
      firstButton = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, getButtonGroup(), null, null,
          new Messages(labels[26]), getButtonStyle());
      // The listener only forwards the click to actions; the selection state is synced later by
      // refreshSelection.
      firstButton.addActionListener(e -> actions.onFirstButton());
      add(firstButton);
    } else
      firstButton = null;
  }

  public void addSecondButton() {
    if (!Feature.TOUCH_SCREEN.isEnabled()) {
      final List keys = ButtonFactory.toList(new String[] {
          labels[23],
          labels[28],
          labels[14] });
      secondButton = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, getButtonGroup(), null, null,
          new Messages(labels[27]), getButtonStyle());
      secondButton.addActionListener(e -> actions.onSecondButton());
      add(secondButton);
    } else
      secondButton = null;
  }

  public void addThirdButton() {
    // canShowThirdButton already tests the touch-screen feature, so the second test gives the same
    // result.
    if (canShowThirdButton() && !Feature.TOUCH_SCREEN.isEnabled()) {
      final List keys = ButtonFactory.toList(new String[] {
          labels[6],
          labels[9],
          labels[0],
          labels[3] });
      thirdButton = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, getButtonGroup(), null, null,
          new Messages(labels[25]), getButtonStyle());
      thirdButton.addActionListener(e -> actions.onThirdButton());
      add(thirdButton);
    } else
      thirdButton = null;
  }

  public void addFourthButton() {
    if (FeatureFlags.showFourthOption && !Feature.TOUCH_SCREEN.isEnabled()) {
      final List keys = ButtonFactory.toList(new String[] {
          labels[21],
          labels[13],
          labels[11],
          labels[2] });
      fourthButton = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, getButtonGroup(), null, null,
          new Messages(labels[16]), getButtonStyle());
      fourthButton.addActionListener(e -> actions.onFourthButton());
      // Visibility is read from AppHost once, at creation; refreshSelection changes only
      // selection, not visibility.
      fourthButton.setVisible(AppHost.getInstance().isFourthOptionVisible());
      add(fourthButton);
    } else
      fourthButton = null;
  }


  public void addOptionCheckBox() {
    if (!getHost().isRestricted() && !Feature.TOUCH_SCREEN.isEnabled()) {
      final List keys = ButtonFactory.toList(new String[] {
          labels[4],
          labels[30],
          labels[19] });
      optionButton = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, getButtonGroup(), null, null,
          new Messages(labels[1]), getButtonStyle());
      optionButton.addActionListener(e -> actions.onOptionToggled());
      ToolSettings settings = ToolSettings.getInstance();
      // The initial selection mirrors the stored setting, matching what refreshSelection does
      // later.
      optionButton.setSelected(settings.isOptionSelected());
      add(optionButton);
    } else
      optionButton = null;
  }

  public void addTranslateButton() {
    if (!getHost().isRestricted() && !Feature.TOUCH_SCREEN.isEnabled()) {
      final List keys = ButtonFactory.toList(new String[] {
          labels[7],
          labels[20],
          labels[10] });
      translateButton = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, getButtonGroup(), null, null,
          new Messages(labels[8]), getButtonStyle());
      translateButton.addActionListener(e -> actions.onTranslateSelected());
      // The linked panel starts hidden and is not added here; only updateTransformButtons anchors
      // it and shows it.
      translatePanel = new LinkedPanel(getHost(), labels[31]);
      translatePanel.setVisible(false);
      add(translateButton);
    } else {
      translateButton = null;
      translatePanel = null;
    }
  }

  public void addRotateButton() {
    if (!getHost().isRestricted() && !Feature.TOUCH_SCREEN.isEnabled()) {
      final List keys = ButtonFactory.toList(new String[] {
          labels[12],
          labels[18],
          labels[24] });
      rotateButton = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, getButtonGroup(), null, null,
          new Messages(labels[22]), getButtonStyle());
      rotateButton.addActionListener(e -> actions.onRotateSelected());
      rotatePanel = new LinkedPanel(getHost(), labels[17]);
      rotatePanel.setVisible(false);
      add(rotateButton);
    } else {
      rotateButton = null;
      rotatePanel = null;
    }
  }

  private boolean canShowThirdButton() {
    return FeatureFlags.showThirdOption && !Feature.TOUCH_SCREEN.isEnabled();
  }

  public void applyOptionChange(boolean selected) {
    // A change is ignored while the second button exists but is disabled, for example when the
    // model has one item; with no second button it always goes through.
    if (secondButton != null && !secondButton.isEnabled())
      return;
    getHost().setSecondOptionSelected(selected);
    // A null id makes refreshSelection skip its final busy-state step.
    refreshSelection(null);
  }

  private boolean hasBothTransformButtons() {
    return translateButton != null && rotateButton != null;
  }

  public void refreshSelection(String optionId) {
    // Nothing is synced until the host reports it is initialized.
    if (!getHost().isInitialized())
      return;
    ToolSettings settings = ToolSettings.getInstance();

    if (firstButton != null)
      firstButton.setSelected(getHost().isFirstOptionSelected());
    if (secondButton != null) {
      secondButton.setSelected(getHost().isSecondOptionSelected());
      // The button is enabled only when the model has more than one item; an item count of 1
      // disables it.
      secondButton.setEnabled(getHost().getModel().getItemCount() > 1);
    }
    if (thirdButton != null)
      thirdButton.setSelected(getHost().isThirdOptionSelected());
    if (fourthButton != null)
      fourthButton.setSelected(getHost().isFourthOptionSelected());
    if (optionButton != null)
      optionButton.setSelected(settings.isOptionSelected());

    updateTransformButtons();
    if (optionId == null)
      return;
    // With a non-null id, the enabled state set from the item count is replaced by whether the
    // host is idle.
    if (secondButton != null)
      secondButton.setEnabled(!getHost().isBusy());
  }

  /**
   * Updates the transform related buttons and linked panels based on the selected shape and active transform mode.
   */
  public void updateTransformButtons() {
    // The flag is read before the early return and lets a rotate mode also enable and select
    // translate.
    boolean flagSet = BasePanel.getFlag() != 0;

    // Both buttons must exist because the code below dereferences both buttons and both linked
    // panels.
    if (!hasBothTransformButtons())
      return;

    ToolSettings settings = ToolSettings.getInstance();
    Shape shape = App.getSelectedShape();
    boolean hasShape = shape != null;
    // An empty array for a missing shape makes the mode loop below do nothing.
    TransformMode[] modes = shape != null ? shape.getTransformModes() : new TransformMode[0];
    if (!hasShape || StringUtils.isEmpty(modes)) {
      this.translateButton.setSelected(false);
      this.translateButton.setEnabled(false);
      this.translatePanel.setVisible(false);
      this.rotateButton.setSelected(false);
      this.rotateButton.setEnabled(false);
      this.rotatePanel.setVisible(false);
    }
    // Both buttons are disabled first, so only the modes the shape lists enable them again.
    this.translateButton.setEnabled(false);
    this.rotateButton.setEnabled(false);
    for (TransformMode mode : modes) {
      switch (mode) {
        case TRANSLATE: {
          this.translateButton.setEnabled(true);
          break;
        }
        case ROTATE: {
          this.rotateButton.setEnabled(true);
          if (flagSet) {
            this.translateButton.setEnabled(true);
          }
          break;
        }
        default:
          break;
      }
    }
    boolean translateEnabled = false;
    boolean rotateEnabled = false;
    if (settings != null) {
      switch (settings.transformMode) {
        case TRANSLATE:
          // Selection needs both the stored mode and a shape; for example, with mode ROTATE, the
          // flag set and a shape selected, both buttons are selected and both panels are shown.
          translateEnabled = hasShape;
          break;
        case ROTATE:
          rotateEnabled = hasShape;
          if (flagSet) {
            translateEnabled = hasShape;
          }
          break;
        default:
          break;
      }
    }
    this.translateButton.setSelected(translateEnabled);
    if (translateEnabled) {
      // The panel is anchored to its button before it is made visible, so it appears in the right
      // place.
      this.translatePanel.anchorTo(this.translateButton);
    }
    this.translatePanel.setVisible(translateEnabled);
    this.rotateButton.setSelected(rotateEnabled);
    if (rotateEnabled) {
      this.rotatePanel.anchorTo(this.rotateButton);
    }
    this.rotatePanel.setVisible(rotateEnabled);
  }
}
