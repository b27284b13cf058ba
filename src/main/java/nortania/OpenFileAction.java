/*
 * Implements the Open and Goto Directory actions for the selected entry of a file pane. The two
 * factories differ only in gotoMode, which decides both when the action is enabled and whether
 * external tools may be launched. openEntry picks the route by entry kind. Directories are entered
 * directly or via the parent, or after resolving a local or remote symlink. A plain file named
 * .git is parsed by resolveGitFile and followed through GitFileCallback. Other local files go to
 * the symlink resolver and, in open mode, to a registered tool started as a process on the
 * executor. handle and isEnabled cast the generic target to FilePane and delegate.
 */
package nortania;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.miratra.core.io.CommandLine;
import com.miratra.core.io.PathParser;
import com.miratra.core.io.ProcessException;
import com.miratra.core.io.ProcessLauncher;
import org.jetbrains.annotations.NotNull;

public final class OpenFileAction extends TargetAction {
	private static final Log LOG = LogFactory.getLog("filemanager.open");

	/**
	 * Open variant: gotoMode is false, so an unresolved local file may launch a matching tool.
	 */
	public static BaseAction createOpen(ToolRegistry toolRegistry, FileSystemResolver symlinkResolver,
		FilePane targetComponent, FileManager fileManager, Executor executor) {
		return new OpenFileAction(false, toolRegistry, symlinkResolver, targetComponent,
			fileManager, executor);
	}

	/**
	 * Goto variant: gotoMode is true, so the action is enabled for any selected entry, and files
	 * never launch a tool.
	 */
	public static BaseAction createGotoDirectory(ToolRegistry toolRegistry,
		FileSystemResolver symlinkResolver, FilePane targetComponent, FileManager fileManager, Executor executor) {
		return new OpenFileAction(true, toolRegistry,
			symlinkResolver, targetComponent, fileManager, executor);
	}

	private final boolean gotoMode;
	private final ToolRegistry toolRegistry;
	private final FileManager fileManager;
	private final Executor executor;
	private final FileSystemResolver symlinkResolver;

	private OpenFileAction(boolean gotoMode, @NotNull ToolRegistry toolRegistry,
		FileSystemResolver symlinkResolver, FilePane targetComponent, FileManager fileManager,
		Executor executor) {
		super(targetComponent);
		this.gotoMode = gotoMode;
		this.toolRegistry = toolRegistry;
		this.fileManager = fileManager;
		this.executor = executor;
		this.symlinkResolver = symlinkResolver;
		this.refresh();
	}

	/**
	 * Needs the base check and a selected entry. An open target then enables the action at once.
	 * Otherwise goto mode or a directory entry does, so in open mode a plain file without an open
	 * target disables it.
	 */
	@Override
	protected boolean isEnabledFor(@NotNull FilePane target) {
		if(!super.isEnabledFor(target)) {
			return false;
		} else {
			FileEntry fileInfo = target.getSelectedEntry();
			if(fileInfo == null) {
				return false;
			} else if(target.getOpenTarget() != null) {
				return true;
			} else {
				return this.gotoMode || fileInfo.isDirectory();
			}
		}
	}

	protected void openEntry(@NotNull FilePane target) {
		FileEntry fileInfo = target.getSelectedEntry();
		// With nothing selected there is nothing to open, so the call returns silently.
		if(fileInfo == null) {
			return;
		}

		FileLocation fileAccess = target.getLocation();
		Navigator navigator = target.getNavigator();
		CancellationToken uiContext = this.fileManager.getUiContext();
		if(fileInfo.isDirectory()) {
			if(!fileInfo.isParentLink()) {
				if(fileInfo.isSymlink() && fileAccess instanceof LocalLocation) {
					// Local symlink: toRealPath touches the file system, so it runs in the
					// background, and only the navigation is posted back through UiThread.
					fileManager.runInBackground(() -> {
						Path linkPath = ((LocalLocation)fileAccess).toPath(fileInfo);

						Path resolvedPath;
						try {
							resolvedPath = linkPath.toRealPath();
						} catch (IOException e) {
							// On failure the error dialog is titled by mode and navigation is
							// skipped.
							Dialogs.showError(null,
								gotoMode ? "Goto Directory" : "Open",
								"Failed to resolve symlink '" + fileInfo.getName() + "'.",
								e.getMessage(), false, uiContext);
							return;
						}

						// toRealPath already yields an absolute path, so resolveSibling returns it
						// unchanged and normalize tidies any remaining segments.
						Path absolutePath = linkPath.resolveSibling(resolvedPath).normalize();

						UiThread.runAsync(() -> {
							navigator.navigateTo(LocalLocation.of(absolutePath));
						}, fileManager);
					});
				} else if(fileInfo.isSymlink() && fileAccess instanceof RemoteLocation) {
					// Remote symlink: resolution runs as a task named "Resolve Link" tied to the
					// navigator. The task returns a callback that navigates, or null once an error
					// has been shown.
					fileManager.runTask("Resolve Link", navigator,
						(taskContext, progress) -> {
							RemoteLocation childFileAccess;
							try {
								childFileAccess = ((RemoteLocation)fileAccess).resolveLink(
									fileInfo);
							} catch (IOException e) {
								Dialogs.showError(null,
									gotoMode ? "Goto Directory" : "Open",
									"Failed to resolve symlink '" + fileInfo.getName() + "'.",
									e.getMessage(), false, uiContext);
								return null;
							}

							return v -> {
								navigator.navigateToRemote(childFileAccess, true);
							};
						});
				} else {
					// Ordinary directory: navigate into the child location.
					navigator.navigateTo(fileAccess.getChild(fileInfo));
				}
			} else {
				// Parent link: move to the parent location; at a root getParent gives null and
				// nothing happens.
				FileLocation parentFileAccess = fileAccess.getParent();
				if(parentFileAccess != null) {
					navigator.navigateTo(parentFileAccess);
				}
			}
		} else if(fileAccess instanceof LocalLocation) {
			// Non-directory entries are handled only for local locations; for other location types
			// nothing happens.
			Path file = ((LocalLocation)fileAccess).toPath(fileInfo);
			// A regular file named exactly .git, as git writes for worktrees and submodules, is
			// followed to the directory it names instead of being opened.
			if(!fileInfo.isSymlink() && !fileInfo.isDirectory()
				&& fileInfo.getName().equals(".git")) {
				this.resolveGitFile(file, new GitFileCallback(this, uiContext, navigator));
			} else {
				// A non-null location from the resolver, which also receives the goto flag, is
				// navigated to; null means the file is treated as an ordinary file.
				FileLocation resolvedLocation = this.symlinkResolver.resolve(file, this.gotoMode);
				if(resolvedLocation != null) {
					navigator.navigateTo(resolvedLocation);
				} else if(!this.gotoMode) {
					OpenTool toolDef = this.toolRegistry.findTool(
						fileInfo.getName());
					if(toolDef == null) {
						MessageDialog.create(null, "Open",
							"No tool found for the file '"
								+ fileInfo.getName() + "'.",
							"There was no tool available for that file.",
							false, uiContext).open(DialogButtons.OK);
					} else {
						// Building the command and starting the process run on the executor;
						// failures are logged and shown as dialogs rather than thrown.
						this.executor.execute(() -> {
							// Only the FILE variable is set, to the file's path string, and the
							// lookup made from this map is what buildCommandLine resolves values
							// through.
							Map<String, String> args = new HashMap<>();
							ToolVariables.FILE.fill(file.toString(),
								args);
							Function<String, String> resolver = ListUtils.asLookup(args);
							List<String> command;

							try {
								command = Arrays.asList(toolDef.buildCommandLine(
									resolver));
							} catch (IOException ex) {
								String errorCommand = toolDef.getCommand();
								String errorParameters = toolDef.getParameters();
								LOG.error("Failed to parse open command line:\ncommand: "
									+ errorCommand + "\nparameters: "
									+ errorParameters, ex);
								Dialogs.showErrorWithOptions(null, "Open",
									"Failed to parse the command to open the file.",
									"The command\n\n" + errorCommand + "\n"
										+ errorParameters
										+ "\n\nCould not be parsed. Details: "
										+ ex.getMessage(),
									false, uiContext, new DialogOption[0]);
								return;
							}

							// The display string is built once and reused for the log entry and
							// the launch error text.
							String commandStr = CommandLine.toDisplayString(command);

							try {
								LOG.info("Invoking command: "
									+ commandStr);
								ProcessLauncher processRunner = new ProcessLauncher(
									command, this.executor);
								// The working directory is the directory of the pane's local
								// location.
								processRunner.setWorkingDirectory(((LocalLocation)fileAccess)
									.getDirectory());
								processRunner.start();
							} catch (ProcessException ex) {
								LOG.error("Failed to open", ex);
								Dialogs.showErrorWithOptions(null, "Open",
									"Failed to open the file.",
									"The command\n\n" + commandStr
										+ "\n\nfailed to execute. Details: "
										+ ex.getMessage(),
									false, uiContext, new DialogOption[0]);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Accepts only content that is, as a whole, "gitdir:" plus optional spaces, a path, and
	 * trailing line breaks. For example, "gitdir: ../main/.git/worktrees/wt\n" yields the group
	 * "../main/.git/worktrees/wt". Any other content fails with the content echoed back. Each
	 * outcome reaches the callback exactly once.
	 */
	private void resolveGitFile(Path file, ResultCallback callback) {
		String content;
		try {
			content = Files.readString(file);
		} catch (IOException ex) {
			LOG.warn("Failed to read " + file, ex);
			callback.fail("Failed to read the file.");
			return;
		}

		LOG.info("handle " + file + ": " + content);
		Pattern gitDirPattern = Pattern.compile("gitdir: *([^\\r\\n]*) *[\\r\\n]*");
		Matcher matcher = gitDirPattern.matcher(content);
		if(matcher.matches() && matcher.groupCount() == 1) {
			String gitDirPath = matcher.group(1);
			Path gitDirPathObj = PathParser.parse(
				gitDirPath);
			// PathParser returning null counts as an invalid path and ends resolution.
			if(gitDirPathObj == null) {
				callback.fail("Invalid path: " + gitDirPath);
				return;
			}

			// A relative gitdir resolves against the .git file's directory: /repo/wt/.git with the
			// path above becomes /repo/wt/../main/.git/worktrees/wt. An absolute gitdir replaces
			// it outright.
			Path resolvedTarget = file.resolveSibling(gitDirPathObj);

			Path realPath;
			try {
				// With NOFOLLOW_LINKS the path becomes absolute without resolving symlinks; a
				// target that does not exist raises IOException.
				realPath = resolvedTarget.toRealPath(LinkOption.NOFOLLOW_LINKS);
			} catch (IOException ex) {
				LOG.warn("Could not resolve path " + gitDirPath,
					ex);
				callback.fail("Could not resolve the path " + gitDirPath);
				return;
			}

			// The target must itself be a directory; a symlink to a directory is rejected because
			// links are not followed.
			if(!Files.isDirectory(realPath, LinkOption.NOFOLLOW_LINKS)) {
				callback.fail(
					"The determined target\n" + realPath
						+ "\nis no directory.");
				return;
			}

			callback.succeed(realPath);
		} else {
			callback.fail("The file contains unsupported content:\n\n" + content);
		}
	}

	/**
	 * Assumes the target is a FilePane; any other type throws ClassCastException.
	 */
	@Override
	protected void handle(@NotNull Object target) {
		this.openEntry((FilePane)target);
	}

	@Override
	protected boolean isEnabled(@NotNull Object target) {
		return this.isEnabledFor((FilePane)target);
	}
}
