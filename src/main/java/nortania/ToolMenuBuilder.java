/*
 * Defines the file manager's actions with labels, categories and key bindings, builds the menu
 * bar, and keeps labels for user-configured tools current. The static register methods fill an
 * ActionDefinitions registry. The constructor builds seven menus whose items share one
 * ActionContext, builds the label map from them, then loads the tools. When the application
 * reports a tool change, tool labels are refreshed and each enabled action is reset and then
 * updated, in two separate passes.
 */
package nortania;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.eclipse.swt.SWT;

public final class ToolMenuBuilder {
	/**
	 * withKeys takes modifier and key pairs, so Copy Path gets Alt+Insert and Command+Shift+C.
	 * Neither action here is given a category.
	 */
	public static void registerCopyActions(ActionDefinitions menuContext) {
		menuContext.define(FileAction.COPY_PATH, "Copy Path").withKeys(
			SWT.ALT, SWT.INSERT, SWT.COMMAND | SWT.SHIFT, 'C');
		menuContext.define(FileAction.COPY_NAME, "Copy Name");
	}

	/**
	 * Each action is filed under "File Manager". withKey takes a modifier mask, 0 for none, and a
	 * key, so plain F4 edits while Shift+F4 creates a file.
	 */
	public static void registerFileManagerActions(ActionDefinitions menuContext) {
		menuContext.define(FileAction.OPEN, "Open").inCategory("File Manager").withKey(0, SWT.CR);

		menuContext.define(FileAction.RENAME, Texts.withEllipsis("Rename")).inCategory("File Manager").withKey(0, SWT.F2);

		menuContext.define(FileAction.VIEW, "View").inCategory("File Manager").withKey(0, SWT.F3);
		menuContext.define(FileAction.EDIT, "Edit").inCategory("File Manager").withKey(0, SWT.F4);
		menuContext.define(FileAction.CREATE_FILE, Texts.withEllipsis("Create File")).inCategory("File Manager")
			.withKey(SWT.SHIFT, SWT.F4);

		menuContext.define(FileAction.COPY_TO, Texts.withEllipsis("Copy To")).inCategory("File Manager").withKey(0, SWT.F5);
		menuContext.define(FileAction.FORGET_COPIED, "Forget Copied/Cut Files").inCategory("File Manager");
		menuContext.define(FileAction.CREATE_LINK, Texts.withEllipsis("Create Link")).inCategory("File Manager")
			.withKey(SWT.SHIFT, SWT.F5);
		menuContext.define(FileAction.EDIT_LINK, Texts.withEllipsis("Edit Link")).inCategory("File Manager")
			.withKey(SWT.SHIFT | SWT.MOD1, SWT.F5);

		menuContext.define(FileAction.MOVE_TO, Texts.withEllipsis("Move To")).inCategory("File Manager").withKey(0,
			SWT.F6);

		menuContext.define(FileAction.MOVE_TO_TRASH, "Move To Trash").inCategory("File Manager").withKey(0,
			SWT.F8);
		// Shift+F8 deletes through a dialog, marked by the ellipsis, while plain F8 moves to
		// trash.
		menuContext.define(FileAction.DELETE, Texts.withEllipsis("Delete")).inCategory("File Manager").withKey(SWT.SHIFT,
			SWT.F8);

		menuContext.define(FileAction.PACK, Texts.withEllipsis("Pack")).inCategory("File Manager").withKey(SWT.ALT, SWT.F5);
		menuContext.define(FileAction.UNPACK, Texts.withEllipsis("Unpack")).inCategory("File Manager").withKey(SWT.ALT, SWT.F9);

		menuContext.define(FileAction.CHECK_VIRUSTOTAL, "Check at virustotal.com").inCategory("File Manager");
		menuContext.define(FileAction.CALCULATE_CHECKSUM, "Calculate Checksum").inCategory("File Manager");
		menuContext.define(FileAction.SET_TIME, Texts.withEllipsis("Set Time")).inCategory("File Manager");

		menuContext.define(FileAction.PERMISSIONS, Texts.withEllipsis("Permissions")).inCategory("File Manager").withKey(SWT.ALT,
			SWT.CR);

		menuContext.define(FileAction.COPY_DIRECTORY, "Copy Directory").inCategory("File Manager");
		// Two unmodified bindings, Insert and Space, both toggle the selection.
		menuContext.define(FileAction.TOGGLE_SELECTION, "Toggle Selection").inCategory("File Manager").withKeys(
			0, SWT.INSERT, 0, ' ');
		menuContext.define(FileAction.INVERT_SELECTION, "Invert Selection").inCategory("File Manager").withKey(0,
			SWT.KEYPAD_MULTIPLY);
		menuContext.define(FileAction.SELECT, Texts.withEllipsis("Select")).inCategory("File Manager")
			.withKey(0, SWT.KEYPAD_ADD);
		menuContext.define(FileAction.DESELECT, Texts.withEllipsis("Deselect")).inCategory("File Manager")
			.withKey(0, SWT.KEYPAD_SUBTRACT);
		menuContext.define(FileAction.SELECT_UNEQUAL, "Select Unequal Files").inCategory("File Manager");

		menuContext.define(FileAction.COPY, "Copy").inCategory("File Manager").withKey(SWT.MOD1, 'C');
		menuContext.define(FileAction.CUT, "Cut").inCategory("File Manager").withKey(SWT.MOD1, 'X');

		menuContext.define(FileAction.REMEMBER_SORTING, "Remember Sorting Now").inCategory("File Manager");
		menuContext.define(FileAction.REMEMBER_SORTING_FOR_PATH, "Remember Sorting For This Path")
			.inCategory("File Manager");

		// Two bindings, MOD1+H and MOD1+Shift+H; SWT.MOD1 is Command on macOS and Ctrl elsewhere.
		menuContext.define(FileAction.SHOW_HIDDEN, "Show Hidden Entries").inCategory("File Manager")
			.withKeys(SWT.MOD1, 'H',
				SWT.MOD1 | SWT.SHIFT, 'H');

		menuContext.define(FileAction.SORT_BY_NAME, "Sort by Name").inCategory("File Manager").withKey(
			SWT.MOD1, '1');
		menuContext.define(FileAction.SORT_BY_EXTENSION, "Sort by Extension").inCategory("File Manager")
			.withKey(SWT.MOD1, '2');
		menuContext.define(FileAction.SORT_BY_SIZE, "Sort by Size").inCategory("File Manager").withKey(
			SWT.MOD1, '3');
		menuContext.define(FileAction.SORT_BY_MODIFIED, "Sort by Last Modified Time")
			.inCategory("File Manager").withKey(SWT.MOD1, '4');
		menuContext.define(FileAction.SORT_BY_ATTRIBUTES, "Sort by Attributes").inCategory("File Manager")
			.withKey(SWT.MOD1, '5');

		menuContext.define(FileAction.REREAD_ASSOCIATIONS, "Reread File Associations").inCategory("File Manager");
		menuContext.define(FileAction.REFRESH, "Refresh").inCategory("File Manager").withKey(SWT.MOD1, 'R');

		// When Platform.isMac() is true, Alt+1 and Alt+2 replace Alt+F1 and Alt+F2 for changing
		// the left and right path.
		menuContext.define(FileAction.CHANGE_LEFT_PATH, Texts.withEllipsis("Change Left Path")).inCategory("File Manager")
			.withKey(SWT.ALT,
				Platform.isMac() ? '1' : SWT.F1);
		menuContext.define(FileAction.CHANGE_RIGHT_PATH, Texts.withEllipsis("Change Right Path")).inCategory("File Manager")
			.withKey(SWT.ALT,
				Platform.isMac() ? '2' : SWT.F2);
		menuContext.define(FileAction.CHANGE_DIRECTORY, Texts.withEllipsis("Change Directory")).inCategory("File Manager")
			.withKey(SWT.ALT, 'P');
		menuContext.define(FileAction.EDIT_FAVORITE, Texts.withEllipsis("Remember/Edit Favorite")).inCategory(
			"File Manager");

		menuContext.define(FileAction.NEW_DIRECTORY, Texts.withEllipsis("New Directory")).inCategory("File Manager")
			.withKey(0, SWT.F7);
		menuContext.define(FileAction.DETERMINE_SIZE, "Determine Directory Size").inCategory("File Manager")
			.withKey(0, SWT.F9);

		menuContext.define(FileAction.CONNECT_SFTP, Texts.withEllipsis("Connect to SFTP-Server")).inCategory(
			"File Manager");

		// Plain arrow keys go to the child or parent directory; with Alt they move through the
		// directory history.
		menuContext.define(FileAction.GOTO_CHILD, "Goto Child Directory").inCategory("File Manager")
			.withKey(0, SWT.ARROW_RIGHT);
		menuContext.define(FileAction.GOTO_PARENT, "Goto Parent Directory").inCategory("File Manager")
			.withKey(0, SWT.ARROW_LEFT);
		menuContext.define(FileAction.GOTO_OPPOSITE, "Goto Opposite Directory").inCategory("File Manager")
			.withKey(SWT.MOD1 | SWT.SHIFT, 'O');
		menuContext.define(FileAction.GOTO_PREVIOUS, "Goto Previous Directory").inCategory("File Manager")
			.withKey(SWT.ALT, SWT.ARROW_LEFT);
		menuContext.define(FileAction.GOTO_NEXT, "Goto Next Directory").inCategory("File Manager")
			.withKey(SWT.ALT, SWT.ARROW_RIGHT);

		menuContext.define(FileAction.RECENT_DIRECTORY, Texts.withEllipsis("Recent Directory")).inCategory("File Manager")
			.withKey(SWT.MOD1, 'P');

		menuContext.define(FileAction.WIPE_FREE_SPACE, Texts.withEllipsis("Wipe Free Space")).inCategory("File Manager");
	}

	private final ActionLabelRegistry labelRegistry;
	private final ToolRegistry toolRegistry;
	private final MenuBarBuilder menuBuilder;
	/**
	 * Label per action key, first filled by build and then edited by refreshTools in step with the
	 * label registry.
	 */
	private final Map<ActionKey, String> labels;

	/**
	 * Actions refreshed on tool changes; a HashSet, so their order is unspecified and enabling one
	 * twice keeps a single entry.
	 */
	private final Set<FileAction> enabledActions = new HashSet<>();
	/**
	 * Insertion-ordered, so forEachTool visits tools in the order the registry listed them at the
	 * last refresh.
	 */
	private final Map<ActionKey, Tool> toolsByKey = new LinkedHashMap<>();
	private final ActionContext actionContext = new ActionContext();

	public ToolMenuBuilder(Application app) {
		labelRegistry = app.getActionLabelRegistry();
		toolRegistry = app.getContext().getSettings().getToolRegistry();
		LabelSource menuContext = labelRegistry.getLabelSource();
		menuBuilder = new MenuBarBuilder();
		// Menus are added in bar order, and complete is called before build produces the label
		// map.
		menuBuilder.add(createFileMenu(menuContext));
		menuBuilder.add(createEditMenu(menuContext));
		menuBuilder.add(createViewMenu(menuContext));
		menuBuilder.add(createDirectoryMenu(menuContext));
		menuBuilder.add(createGotoMenu(menuContext));
		menuBuilder.add(createCommandMenu(menuContext));
		menuBuilder.add(createHelpMenu(menuContext));
		menuBuilder.complete();
		labels = menuBuilder.build(actionContext, null);

		// Must follow the assignment of labels, because refreshTools writes tool labels into that
		// map.
		refreshTools();
		// On a tool change every enabled action is reset before any is updated, so no update runs
		// while another action is still in its old state.
		app.addToolsListener(() -> {
			refreshTools();
			for(final FileAction action : enabledActions) {
				action.reset();
			}

			for(final FileAction action : enabledActions) {
				action.update();
			}
		});
	}

	public ActionSource getActionContext() {
		return actionContext;
	}

	public MenuBarBuilder getMenuBuilder() {
		return menuBuilder;
	}

	public LabelResolver getLabelResolver() {
		// The lambda reads the live map, so tool labels added or removed later are seen without a
		// new resolver.
		return d -> labels.get(d);
	}

	/**
	 * Updates the action at once, so it reflects the current tools before the next change arrives.
	 */
	public void enableAction(FileAction action) {
		enabledActions.add(action);
		action.update();
	}

	/**
	 * Only stops tracking the action; it is not reset or updated.
	 */
	public void disableAction(FileAction action) {
		enabledActions.remove(action);
	}

	public void forEachTool(BiConsumer<ActionKey, Tool> consumer) {
		for(Map.Entry<ActionKey, Tool> entry : toolsByKey.entrySet()) {
			consumer.accept(entry.getKey(), entry.getValue());
		}
	}

	// Re-registers the labels of all configured tools and drops the labels of tools that are gone.
	private void refreshTools() {
		// For example, with tools A and B before and B and C now, oldTools starts as {A, B}. B is
		// removed when seen again and C gets the label "Tool: C", so only A is unregistered.
		Set<ActionKey> oldTools = new HashSet<>(toolsByKey.keySet());
		toolsByKey.clear();
		for(Tool t : toolRegistry.getTools()) {
			ActionKey key = t.getKey();
			toolsByKey.put(key, t);
			String label = "Tool: " + t.getName();

			labelRegistry.register(key, label);
			labels.put(key, label);

			oldTools.remove(key);
		}

		for(ActionKey key : oldTools) {
			labelRegistry.unregister(key);
			labels.remove(key);
		}
	}

	/**
	 * CREATE_FILE appears as "Create New..." in place of its defined label, and EXIT is added only
	 * when Platform reports no system menu.
	 */
	private MenuDefinition createFileMenu(LabelSource menuContext) {
		MenuDefinition menu = new MenuDefinition("File");
		menu.addItem(FileAction.OPEN, menuContext, actionContext);
		menu.addItem(FileAction.RENAME, menuContext, actionContext);
		menu.addItem(FileAction.VIEW, menuContext, actionContext);
		menu.addItem(FileAction.EDIT, menuContext, actionContext);
		menu.addLabeledItem(FileAction.CREATE_FILE, Texts.withEllipsis("Create New"),
			actionContext);
		menu.addItem(FileAction.COPY_TO, menuContext, actionContext);
		menu.addItem(FileAction.CREATE_LINK, menuContext, actionContext);
		menu.addItem(FileAction.EDIT_LINK, menuContext, actionContext);
		menu.addItem(FileAction.MOVE_TO, menuContext, actionContext);
		menu.addItem(FileAction.MOVE_TO_TRASH, menuContext, actionContext);
		menu.addItem(FileAction.DELETE, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.PACK, menuContext, actionContext);
		menu.addItem(FileAction.UNPACK, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.CALCULATE_CHECKSUM, menuContext, actionContext);
		menu.addItem(FileAction.CHECK_VIRUSTOTAL, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.SET_TIME, menuContext, actionContext);
		menu.addItem(FileAction.PERMISSIONS, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.CLOSE_WINDOW, menuContext, actionContext);
		if(!Platform.hasSystemMenu()) {
			menu.addItem(FileAction.EXIT, menuContext, actionContext);
		}

		return menu;
	}

	/**
	 * PREFERENCES is added only without a system menu, while the separator before it is always
	 * added.
	 */
	private MenuDefinition createEditMenu(LabelSource menuContext) {
		MenuDefinition menu = new MenuDefinition("Edit");
		menu.addItem(FileAction.COPY, menuContext, actionContext);
		menu.addItem(FileAction.CUT, menuContext, actionContext);
		menu.addItem(FileAction.PASTE, menuContext, actionContext);
		menu.addItem(FileAction.FORGET_COPIED, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.COPY_PATH, menuContext, actionContext);
		menu.addItem(FileAction.COPY_NAME, menuContext, actionContext);
		menu.addItem(FileAction.COPY_DIRECTORY, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.TOGGLE_SELECTION, menuContext, actionContext);
		menu.addItem(FileAction.INVERT_SELECTION, menuContext, actionContext);
		menu.addItem(FileAction.SELECT, menuContext, actionContext);
		menu.addItem(FileAction.DESELECT, menuContext, actionContext);
		menu.addItem(FileAction.SELECT_UNEQUAL, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.CUSTOMIZE, menuContext, actionContext);
		menu.addSeparator();
		if(!Platform.hasSystemMenu()) {
			menu.addItem(FileAction.PREFERENCES, menuContext, actionContext);
		}

		return menu;
	}

	/**
	 * Sort orders and remembering come first, then the hidden-entries toggle, then rereading
	 * associations and refresh.
	 */
	private MenuDefinition createViewMenu(LabelSource menuContext) {
		MenuDefinition menu = new MenuDefinition("View");
		menu.addItem(FileAction.SORT_BY_NAME, menuContext, actionContext);
		menu.addItem(FileAction.SORT_BY_EXTENSION, menuContext, actionContext);
		menu.addItem(FileAction.SORT_BY_SIZE, menuContext, actionContext);
		menu.addItem(FileAction.SORT_BY_MODIFIED, menuContext, actionContext);
		menu.addItem(FileAction.SORT_BY_ATTRIBUTES, menuContext, actionContext);
		menu.addItem(FileAction.REMEMBER_SORTING, menuContext, actionContext);
		menu.addItem(FileAction.REMEMBER_SORTING_FOR_PATH, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.SHOW_HIDDEN, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.REREAD_ASSOCIATIONS, menuContext, actionContext);
		menu.addItem(FileAction.REFRESH, menuContext, actionContext);

		return menu;
	}

	/**
	 * NEW_DIRECTORY appears simply as "New..." because the menu title supplies the context.
	 */
	private MenuDefinition createDirectoryMenu(LabelSource menuContext) {
		MenuDefinition menu = new MenuDefinition("Directory");
		menu.addItem(FileAction.CHANGE_LEFT_PATH, menuContext, actionContext);
		menu.addItem(FileAction.CHANGE_RIGHT_PATH, menuContext, actionContext);
		menu.addItem(FileAction.CHANGE_DIRECTORY, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.EDIT_FAVORITE, menuContext, actionContext);
		menu.addSeparator();
		menu.addLabeledItem(FileAction.NEW_DIRECTORY, Texts.withEllipsis("New"),
			actionContext);
		menu.addItem(FileAction.DETERMINE_SIZE, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.WIPE_FREE_SPACE, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.CONNECT_SFTP, menuContext, actionContext);

		return menu;
	}

	/**
	 * Every item except RECENT_DIRECTORY uses a short label here in place of its registered one.
	 */
	private MenuDefinition createGotoMenu(LabelSource menuContext) {
		MenuDefinition menu = new MenuDefinition("Goto");
		menu.addLabeledItem(FileAction.GOTO_CHILD, "Directory", actionContext);
		menu.addLabeledItem(FileAction.GOTO_PARENT, "Parent", actionContext);
		menu.addLabeledItem(FileAction.GOTO_PREVIOUS, "Previous", actionContext);
		menu.addLabeledItem(FileAction.GOTO_NEXT, "Next", actionContext);
		menu.addLabeledItem(FileAction.GOTO_OPPOSITE, "Opposite Directory", actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.RECENT_DIRECTORY, menuContext, actionContext);

		return menu;
	}

	/**
	 * Ends with a separator and a named section "tools"; no item is added to that section here.
	 */
	private MenuDefinition createCommandMenu(LabelSource menuContext) {
		MenuDefinition menu = new MenuDefinition("Command");
		menu.addItem(FileAction.EXECUTE_COMMAND, menuContext, actionContext);
		menu.addLabeledItem(FileAction.COMPARE_FILES, Texts.withEllipsis("Compare Files"), actionContext);
		menu.addLabeledItem(FileAction.MERGE_FILES, Texts.withEllipsis("Merge Files"), actionContext);
		menu.addLabeledItem(FileAction.COMPARE_DIRECTORIES, Texts.withEllipsis("Compare Directories"), actionContext);
		menu.addSeparator();
		menu.addSection("tools");

		return menu;
	}

	/**
	 * HELP_CONTENTS, CHECK_FOR_UPDATES and ABOUT are added only without a system menu. ONLINE_HELP
	 * is the only item whose key comes from DocumentationActions.
	 */
	private MenuDefinition createHelpMenu(LabelSource menuContext) {
		MenuDefinition menu = new MenuDefinition("Help");
		if(!Platform.hasSystemMenu()) {
			menu.addItem(FileAction.HELP_CONTENTS, menuContext, actionContext);
		}

		menu.addItem(DocumentationActions.ONLINE_HELP, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.SHOW_LOG, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.CONTACT_SUPPORT, menuContext, actionContext);
		menu.addItem(FileAction.SUGGEST_FEATURE, menuContext, actionContext);
		menu.addSeparator();
		menu.addItem(FileAction.REGISTER, menuContext, actionContext);

		if(!Platform.hasSystemMenu()) {
			menu.addItem(FileAction.CHECK_FOR_UPDATES, menuContext, actionContext);
			menu.addItem(FileAction.ABOUT, menuContext, actionContext);
		}

		return menu;
	}
}
