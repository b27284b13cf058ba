/*
 * Dialog for choosing the left, right and base/merged files of a three-way merge, each with its
 * own encoding. An option panel is added when a session can take the merge. Each chooser is
 * registered with the editor registry, so checkEditor validates it on its own, while validate
 * rejects any pair that names the same file. A recent-merge selector adds a button and can prefill
 * the choosers from history. On OK, the chosen paths, encodings and merge flag are copied into
 * fields that MergeTask reads afterwards.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.common.io.PathUtil;

final class ThreeWayMergeDialog extends ValidatingDialog implements EditorChecker
{
    /**
     * Passed to PathUtil when paths are compared in validate.
     */
    private final static Log log = LogFactory.getLog("nortania.three-way-merge");

    private final EncodingSelection leftEncodingModel  = new EncodingSelection();
    private final EncodingSelection rightEncodingModel = new EncodingSelection();
    private final EncodingSelection baseEncodingModel  = new EncodingSelection();

    /**
     * True only when the caller can merge into an existing session; it decides whether the option
     * panel is created.
     */
    private final boolean withEncodingPanel;
    private final Path initialLeft;
    private final Path initialRight;
    private final Path initialBase;
    private final MergeHistory history;

    /**
     * Package-visible so DialogFileSetter can write paths into them and focus the left one;
     * assigned in createContent.
     */
    FileChooser leftFileChooser;
    FileChooser rightFileChooser;
    FileChooser baseFileChooser;
    private MergeOptionPanel encodingPanel;

    private RecentMergeSelector fileSetter;

    /**
     * Snapshot taken in okPressed; these fields hold null until okPressed runs.
     */
    private Path leftPath;
    private Path rightPath;
    private Path basePath;

    /**
     * True only if the option panel exists and was selected when OK was pressed.
     */
    private boolean mergeEnabled;

    private FileEncoding leftEncoding;
    private FileEncoding rightEncoding;
    private FileEncoding baseEncoding;

    public ThreeWayMergeDialog(MergeHistory history, CancellationToken uiContext)
    {
        // Used when no document is open: there is no option panel and no initial path, which also
        // lets the history selector prefill the fields.
        this(false, null, null, null, history, uiContext);
    }

    public ThreeWayMergeDialog(
        boolean withEncodingPanel,
        @Nullable Path initialLeft,
        @Nullable Path initialRight,
        @Nullable Path initialBase,
        MergeHistory history,
        CancellationToken uiContext
    )
    {
        super(
            SWT.DIALOG_TRIM | SWT.RESIZE,
            "fcNewFileMerge",
            "New 3-Way Merge",
            "Select the files to merge.",
            uiContext);
        this.withEncodingPanel = withEncodingPanel;
        this.initialLeft = initialLeft;
        this.initialRight = initialRight;
        this.initialBase = initialBase;
        this.history = history;
        this.setImage(DialogImages.merge());
        this.getDefaultButton().setText("Merge");
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite content)
    {
        final Composite panel = WidgetFactory.createComposite(content);

        // One set of options, accepting all files, is shared by the three choosers.
        final FileChooserOptions chooserOptions = FileChooserOptions.create(null, null, FileFilters.allFiles());
        this.leftFileChooser = createFileChooser("Left File", this.initialLeft, chooserOptions, panel);
        this.rightFileChooser = createFileChooser("Right File", this.initialRight, chooserOptions, panel);
        this.baseFileChooser = createFileChooser("Base/Merged File", this.initialBase, chooserOptions, panel);
        // This field is null when withEncodingPanel is false.
        this.encodingPanel = this.withEncodingPanel ? new MergeOptionPanel(true) : null;

        // The configure section is built in both cases; only the option panel control depends on
        // withEncodingPanel.
        final Control encoding = this.encodingPanel != null ? this.encodingPanel.createControl(panel) : null;
        final ExpandableSection configureButton = new ExpandableSection("Configure Encoding", panel, this);
        final Composite encodingFields = createEncodingPanel(panel);
        configureButton.setContent(encodingFields);

        // Registering the chooser editors routes their per-field checks to checkEditor.
        this.registerEditors(this.getEditorRegistry());

        // Every chooser, the option panel and each encoding model share the dialog's
        // modifyListener, so an edit in any of them reaches it.
        this.leftFileChooser.addModifyListener(this.modifyListener);
        this.rightFileChooser.addModifyListener(this.modifyListener);
        this.baseFileChooser.addModifyListener(this.modifyListener);
        if (this.encodingPanel != null)
        {
            this.encodingPanel.addModifyListener(this.modifyListener);
        }

        this.leftEncodingModel.addModifyListener(this.modifyListener);
        this.rightEncodingModel.addModifyListener(this.modifyListener);
        this.baseEncodingModel.addModifyListener(this.modifyListener);

        // Without the option panel, the configure toggle is centred under the choosers. With it,
        // the option control sits between spacers above the toggle. In both layouts the encoding
        // fields follow the toggle.
        if (encoding == null)
        {
            final LayoutBuilder panelLayout = LayoutBuilder.forComposite(panel);
            panelLayout.addChooser(this.leftFileChooser);
            panelLayout.addGap();
            panelLayout.addChooser(this.rightFileChooser);
            panelLayout.addGap();
            panelLayout.addChooser(this.baseFileChooser);
            panelLayout.addSpacer();
            panelLayout.addAligned(configureButton.getControl(), Alignment.CENTER, Alignment.BEGIN);
            panelLayout.addGap();
            panelLayout.addHorizontallyAligned(encodingFields, Alignment.BEGIN);
            return panel;
        }

        final LayoutBuilder panelLayout = LayoutBuilder.forComposite(panel);
        panelLayout.addChooser(this.leftFileChooser);
        panelLayout.addGap();
        panelLayout.addChooser(this.rightFileChooser);
        panelLayout.addGap();
        panelLayout.addChooser(this.baseFileChooser);
        panelLayout.addSpacer();
        panelLayout.addControl(encoding);
        panelLayout.addSpacer();
        panelLayout.addControl(configureButton.getControl());
        panelLayout.addGap();
        panelLayout.addHorizontallyAligned(encodingFields, Alignment.BEGIN);
        return panel;
    }

    @Override
    public void checkEditor(@NotNull InputEditor editor) throws ValidationException
    {
        // Editors are matched by identity. Any editor other than the left or right one is checked
        // as the base/merged file.
        if (editor == this.leftFileChooser.getEditor())
        {
            this.validateFile(this.leftFileChooser, "left");
        }
        else if (editor == this.rightFileChooser.getEditor())
        {
            this.validateFile(this.rightFileChooser, "right");
        }
        else
        {
            this.validateFile(this.baseFileChooser, "base/merged");
        }
    }

    @Override
    protected void validate() throws ValidationException
    {
        // The superclass check runs first. Then the paths are compared pairwise, left with right
        // and then right and left with base, and any match gives the same message.
        super.validate();

        final Path leftFile = this.leftFileChooser.getPath();
        final Path rightFile = this.rightFileChooser.getPath();
        final Path baseFile = this.baseFileChooser.getPath();

        if (PathUtil.isSameFile(leftFile, rightFile, log))
        {
            throw new ValidationException("Please select different files.");
        }

        if (PathUtil.isSameFile(rightFile, baseFile, log) || PathUtil.isSameFile(leftFile, baseFile, log))
        {
            throw new ValidationException("Please select different files.");
        }
    }

    @Override
    protected void configureShell(@NotNull Shell windowShell)
    {
        // The setter must exist before the buttons are filled, because fillButtons adds its
        // button. load is told to prefill only when no initial path was given.
        this.fileSetter = new DialogFileSetter(this);
        super.configureShell(windowShell);
        this.fileSetter.load(this.history, this.initialLeft == null && this.initialRight == null && this.initialBase == null);
    }

    @Override
    protected void fillButtons(@NotNull ButtonBar buttonBar)
    {
        // The recent-merge button goes in the OTHER placement, ahead of the superclass buttons.
        buttonBar.add(this.fileSetter.getButton(), ButtonPlacement.OTHER);
        super.fillButtons(buttonBar);
    }

    @Override
    protected void okPressed()
    {
        // Values are copied before the superclass handles OK, so later reads do not need the
        // widgets.
        this.leftPath = this.leftFileChooser.getPath();
        this.rightPath = this.rightFileChooser.getPath();
        this.basePath = this.baseFileChooser.getPath();
        this.leftEncoding = this.leftEncodingModel.getEncoding();
        this.rightEncoding = this.rightEncodingModel.getEncoding();
        this.baseEncoding = this.baseEncodingModel.getEncoding();
        // Without an option panel this stays false, so MergeTask opens a new merge.
        this.mergeEnabled = this.encodingPanel != null && this.encodingPanel.isSelected();
        super.okPressed();
    }

    @NotNull
    public Path getLeftPath()
    {
        return this.leftPath;
    }

    @NotNull
    public Path getRightPath()
    {
        return this.rightPath;
    }

    @NotNull
    public Path getBasePath()
    {
        return this.basePath;
    }

    @NotNull
    public FileEncoding getLeftEncoding()
    {
        return this.leftEncoding;
    }

    @NotNull
    public FileEncoding getRightEncoding()
    {
        return this.rightEncoding;
    }

    @NotNull
    public FileEncoding getBaseEncoding()
    {
        return this.baseEncoding;
    }

    public boolean isMergeEnabled()
    {
        return this.mergeEnabled;
    }

    /**
     * Builds three encoding fields, one per file and each bound to its own EncodingSelection,
     * stacked with gaps in one column that fills the width.
     */
    private Composite createEncodingPanel(final Composite parent)
    {
        final Composite panel = WidgetFactory.createComposite(parent);

        final EncodingField leftEncoding = this.leftEncodingModel.createField("Left File Encoding", panel);
        final EncodingField rightEncoding = this.rightEncodingModel.createField("Right File Encoding", panel);
        final EncodingField baseEncoding = this.baseEncodingModel.createField("Base/Merged File Encoding", panel);

        final ColumnLayout panelLayout = ColumnLayout.create(panel);
        panelLayout.fillWidth();
        panelLayout.add(
            LayoutBuilder.createNested(panel)
                .addField(leftEncoding)
                .addGap()
                .addField(rightEncoding)
                .addGap()
                .addField(baseEncoding)
                .build(),
            Alignment.BEGIN);
        return panel;
    }

    private void registerEditors(final CheckingEditorRegistry editorRegistry)
    {
        // All three editors get this dialog as their checker, so checkEditor must tell them apart.
        editorRegistry.registerCheckingEditor(this.leftFileChooser.getEditor(), this);
        editorRegistry.registerCheckingEditor(this.rightFileChooser.getEditor(), this);
        editorRegistry.registerCheckingEditor(this.baseFileChooser.getEditor(), this);
    }

    private FileChooser createFileChooser(
        final String label,
        final Path initialFile,
        final FileChooserOptions fileChooserOptions,
        final Composite parent)
    {
        // Controls are set up before the initial path is applied; a null initial path is passed
        // through unchanged.
        final FileChooser chooser = FileChooser.create(label, fileChooserOptions, this.getWindowContext(), parent);
        chooser.setUpControls();
        chooser.setPath(initialFile);
        return chooser;
    }

    private void validateFile(final FileChooser chooser, final String description) throws ValidationException
    {
        Path file = chooser.getPath();
        // An empty chooser is reported first. Otherwise the path must be an existing regular file,
        // so directories and missing paths are rejected, with the side named in the message.
        if (file == null)
        {
            throw new ValidationException("Please choose the " + description + " file.");
        }
        if (!Files.isRegularFile(file))
        {
            throw new ValidationException("Please choose an existing " + description + " file.");
        }
    }
}
