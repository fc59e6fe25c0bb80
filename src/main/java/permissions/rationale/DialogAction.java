package permissions.rationale;

/**
 * A pending permission request, handed to the screen that explains why the permission is needed;
 * proceed() goes on and asks for the permission.
 */
public interface DialogAction {
    void proceed();
}
