/*
 * Settings field for one path, edited in a PathTextField that is created together with the
 * control. The committed value lives in path, which seeds the editor and is overwritten only when
 * saveValue runs. While the user edits, the validator calls checkEditor, which rejects text that
 * the editor's validation gives as null or that Paths.get cannot parse.
 */
package nortania;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PathEditorField extends SettingField implements EditorChecker {
	private final String dialogTitle;
	private PathTextField editor;
	private String path;

	/**
	 * The initial path may be null and is stored until createControl shows it; the id and category
	 * are applied to the setting after the base is built.
	 */
	public PathEditorField(String id, String title, String hint, String dialogTitle,
		@Nullable String path, String category, @NotNull CancellationToken uiContext) {
		super(SWT.DIALOG_TRIM | SWT.RESIZE, "fmName", title,
			hint, uiContext);
		this.dialogTitle = dialogTitle;
		this.path = path;
		this.setId(id);
		this.getDescriptor().setCategory(category);
	}

	@Override
	public void checkEditor(@NotNull InputEditor checkingEditor)
		throws InvalidInputException {
		// Only this field's own editor is checked; any other editor passed in is accepted without
		// checks.
		if(checkingEditor == this.editor) {
			String path = this.editor.getValidatedText();
			if(path == null) {
				throw new InvalidInputException();
			} else if(!this.isValidPath(path)) {
				throw new InvalidInputException();
			}
		}
	}

	@Override
	@NotNull
	protected Control createControl(@NotNull Composite parent) {
		Composite composite = Controls.createComposite(parent);
		this.editor = new PathTextField(this.dialogTitle, false, composite);
		this.setEditorValue(this.path, this.editor);
		this.getValidator().registerCheckingEditor(this.editor, this);
		GridLayouts.on(composite).fill(this.editor);
		return composite;
	}

	@Override
	protected void saveValue() {
		// Stores the raw editor text, not the validated text, before the base save runs.
		this.path = this.editor.getText();
		super.saveValue();
	}

	/**
	 * Overridable hook deciding how the stored path is put into the editor.
	 */
	protected void setEditorValue(String path, PathTextField editor) {
		editor.setText(path);
	}

	/**
	 * Accepts any string the default file system can turn into a Path. For example, on Windows
	 * "a<b" throws InvalidPathException and is rejected.
	 */
	protected boolean isValidPath(String path) {
		try {
			Paths.get(path);
			return true;
		} catch(InvalidPathException e) {
			return false;
		}
	}

	public String getPath() {
		return this.path;
	}

}
