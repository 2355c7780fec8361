/*
 * Chained setters collect an SMS code dialog's settings, and getters hand them to the dialog. Four
 * getters return constants rather than stored values. Setters for the close button and the code
 * field do not exist.
 */
package pay.winner.cn.payaslibrary.model;

/**
 * Settings of an SMS code dialog: title, button texts, the phone number (set as the name) and
 * whether it may be edited, and whether the cancel button shows. The code field and the confirm
 * button always show; the close button never does.
 */
public class DialogBuilder {
    /**
     * Null until set; no default is supplied for the texts or the phone.
     */
    private String title;
    private String confirmText;
    private String cancelText;
    private String phone;
    private boolean cancelVisible;
    /**
     * Stays true unless setEditable(false) is called, so a builder that never calls it leaves the
     * phone field open.
     */
    private boolean phoneEditable = true;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * The value is stored as the phone; OrderDialog passes the stored "name".
     */
    public DialogBuilder setName(String name) {
        this.phone = name;
        return this;
    }

    public DialogBuilder setShowCancel(boolean show) {
        this.cancelVisible = show;
        return this;
    }

    /** The confirm button always shows; the dialog has no setting for it. */
    public DialogBuilder setShowConfirm(boolean show) {
        return this;
    }

    public DialogBuilder setEditable(boolean editable) {
        this.phoneEditable = editable;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Always null, so no hint is ever supplied.
     */
    public String getPhoneHint() {
        return null;
    }

    public boolean isCancelVisible() {
        return cancelVisible;
    }

    public boolean isCloseVisible() {
        return false;
    }

    public boolean isCodeVisible() {
        return true;
    }

    public boolean isPhoneEditable() {
        return phoneEditable;
    }
}
