/*
 * Callback for the outcome of following a .git file. A successful result, expected to be a Path,
 * moves the navigator to that path. A failure, expected to be a String, appears as the detail text
 * of a modal OK dialog built with the stored token.
 */
package nortania;

import java.nio.file.Path;

class GitFileCallback implements ResultCallback {
	final CancellationToken context;
	final Navigator target;
	final OpenFileAction owner;

	GitFileCallback(OpenFileAction owner, CancellationToken context,
		Navigator target) {
		this.owner = owner;
		this.context = context;
		this.target = target;
	}

	public void showError(String error) {
		MessageDialog.create(null, "Open", "Failed to follow .git file.",
			error, false, context).open(DialogButtons.OK);
	}

	public void onResolved(Path absolutePath) {
		target.navigateToPath(absolutePath);
	}

	/**
	 * The cast assumes the result is a Path; any other type throws ClassCastException here.
	 */
	@Override
	public void succeed(Object result) {
		onResolved((Path)result);
	}

	@Override
	public void fail(Object error) {
		showError((String)error);
	}
}
