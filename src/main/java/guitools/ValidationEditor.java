package guitools;

import guitools.toolkit.TextEditor;

import java.awt.AWTEvent;
import java.awt.event.TextEvent;

/**
 *  This class is a text editor that contains a filter.
 *  New values are only accepted when they pass the filter.
 *  Bogus new values result in beep and rejection.
 */
public class ValidationEditor extends TextEditor {

    /**
     * The last accepted text, which an edit that fails the rule is rolled back to.
     */
    private String          lastValidText;
    private ValidationRule  validationRule   = null;


    /**
     *  Construct a <code>ValidationEditor</code>.
     */
    public ValidationEditor() {
        super();
        // Text events must be enabled for processTextEvent to see user edits.
        enableEvents(AWTEvent.TEXT_EVENT_MASK);
    }


    /**
     *  Construct a <code>ValidationEditor</code>.
     *
     *  @param rule     The validation rule to apply to each new value.
     */
    public ValidationEditor(ValidationRule rule) {
        this();
        validationRule = rule;
    }


    /**
     *  Set the validation rule.
     *
     *  @param rule     The validation rule to apply to each new value.
     */
    public void setValidationRule(ValidationRule rule) {
        validationRule = rule;
    }

    /**
     *  Get the validation rule.
     *
     *  @return     The validation rule to apply to each new value.
     */
    public ValidationRule getValidationRule() {
        return validationRule;
    }

    /**
     *  Clear the current value.
     */
    public void clear() {
        // Clearing bypasses the rule, so null is stored even if the rule would reject it.
        setTextInternal(null, false);
    }

    /**
     *  Set the text.  The new text is validated.
     *  If this value fails the validation rule, the text remains
     *  unchanged.
     *
     *  @param text     The new text.
     */
    public void setText(String text) {
        setTextInternal(text, true);
    }

    /**
     *  Set the text.  The new text is validated if the
     *  argument is <code>true</code>.
     *  If this value fails the validation rule, the text remains
     *  unchanged.
     *
     *  @param text     The new text.
     *  @param toValidate   <code>true</code> if new value should be
     *                      validated.
     */
    private void setTextInternal(String text, boolean toValidate) {
        // Rejected text leaves both the field and lastValidText unchanged, with no beep.
        if (!toValidate || isValidText(text)) {
            lastValidText = text;
            super.setText(text);
        }
    }


    /**
     *  Process modification events after they complete.  If this
     *  new value fails the validation rule, then the text is rolled
     *  back to its previous value.
     *
     *  @param event    The event to process.
     */
    protected void processTextEvent(TextEvent event) {
        if (event.getID() == TextEvent.TEXT_VALUE_CHANGED) {
            String newText = getText();

            // Null text and unchanged text are accepted without consulting the rule.
            if ((newText == null) || newText.equals(lastValidText) || isValidText(newText)) {
                lastValidText = newText;
                // an accepted change reaches the text listeners
                super.processTextEvent(event);
            }
            else {
                getToolkit().beep();
                // Restored without revalidation because lastValidText was already accepted.
                setTextInternal(lastValidText, false);
            }
        }
        else {
            super.processTextEvent(event);
        }
    }

    private boolean isValidText(String text) {
        // With no rule, every text is valid.
        return (validationRule == null) ? true : validationRule.isValid(text);
    }

}
