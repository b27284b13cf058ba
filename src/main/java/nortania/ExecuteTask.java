/*
 * Action whose execute step starts the controller, passing along the cancellation token it was
 * given.
 */
package nortania;

final class ExecuteTask extends BaseAction {
	private final Controller controller;
	private final CancellationToken uiContext;

	public ExecuteTask(Controller controller, CancellationToken uiContext) {
		this.controller = controller;
		this.uiContext = uiContext;
	}

	@Override
	protected void execute() {
		controller.start(uiContext);
	}
}
