/*
 * Action that creates and shows a new FileManager for the application each time it executes.
 */
package nortania;

public class ShowFileManagerTask extends BaseAction {
	private final Application app;

	public ShowFileManagerTask(Application app) {
		this.app = app;
	}

	@Override
	protected void execute() {
		new FileManager(this.app).show();
	}
}
