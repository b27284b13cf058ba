/*
 * Wires a merge document into a window's action environment: take left and take right each get
 * their own ChangeModel side, next and previous step through the changes, and save and close run
 * on the left-side model. unregister clears the same six keys.
 */
package nortania;

/**
 * Creates the actions of a merge window's document and registers them in the window.
 */
final class ChangeModelActions
{
    private static final ActionKey[] KEYS = {DiffActions.TAKE_LEFT, DiffActions.TAKE_RIGHT, DiffActions.NEXT_CHANGE,
        DiffActions.PREVIOUS_CHANGE, EditorActions.SAVE, EditorActions.CLOSE};

    ChangeModelActions(AppWindow window, MergeDocument document, DisplayChangeListener display)
    {
        final ActionEnvironment env = window.getEnvironment();
        // The left model also serves save and close, since finishing and releasing use only the
        // shared document and window, never the side flag.
        final ChangeModel left = new ChangeModel(window, document, true);
        env.register(DiffActions.TAKE_LEFT, new ChangeWatcherAction(env, left, display, window.getUiContext()));
        env.register(DiffActions.TAKE_RIGHT, new ChangeWatcherAction(env, new ChangeModel(window, document, false), display, window.getUiContext()));
        env.register(DiffActions.NEXT_CHANGE, navigation(document, 1));
        env.register(DiffActions.PREVIOUS_CHANGE, navigation(document, -1));
        env.register(EditorActions.SAVE, new FinishTask(this, env, left));
        env.register(EditorActions.CLOSE, new ReleaseTask(this, env, left));
    }

    static void unregister(ActionEnvironment env)
    {
        for (final ActionKey key : KEYS)
        {
            // Registers null in place of each action; KEYS must list the same keys the constructor
            // registers.
            env.register(key, null);
        }
    }

    /**
     * step is 1 for the next change and -1 for the previous one; the action is enabled only while
     * document.canMove accepts that step.
     */
    private static BaseAction navigation(MergeDocument document, int step)
    {
        return new BaseAction()
        {
            @Override
            protected void execute()
            {
                document.move(step);
            }

            @Override
            public boolean isEnabled()
            {
                return document.canMove(step);
            }
        };
    }
}
