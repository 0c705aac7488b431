/*
 * Commands offered by the contract selector, each with a display name and icons loaded through
 * UiResources relative to this class when the enum initialises. Every constant has a popup icon; a
 * toolbar icon exists only for the constants given a second image, DELETE_ALL, DELETE_SELECTED and
 * HISTORY_SEARCH, and is null for the rest.
 */
package app.ui;

import javax.swing.ImageIcon;

public enum SelectorAction {
	/**
	 * Several constants reuse one image file, such as SELECT and SELECTALL, and RELOAD and
	 * REFRESH.
	 */
	SELECT("Select Contracts", 
			UiResources.loadIcon(SelectorAction.class, "images/shopping_cart16x16.png")),
	SELECTALL("Select All Contracts", 
			UiResources.loadIcon(SelectorAction.class, "images/shopping_cart16x16.png")),
	COLLAPSE_ALL("Collapse All",
			UiResources.loadIcon(SelectorAction.class, "images/page_up16x16.png")),

	ADD_TO_FAVOURITES("Add to Favourites", 
			UiResources.loadIcon(SelectorAction.class, "images/favorites-16x16.png")),
	DELETE_FROM_FAVOURITES("Delete", 
			UiResources.loadIcon(SelectorAction.class, "images/recyclebin-full-16x16.png")),
			
	COLLAPSE("Collapse", 
			UiResources.loadIcon(SelectorAction.class, "images/page_previous16x16.png")),
	EXPAND_ALL("Expand All", 
			UiResources.loadIcon(SelectorAction.class, "images/page_next16x16.png")),
	CLEAR_ALL_FILTERS("Clear All Filters", 
			UiResources.loadIcon(SelectorAction.class, "images/recyclebin-16x16.png")),
	FILTER("Search", 
			UiResources.loadIcon(SelectorAction.class, "images/database_search.png")),
	RELOAD("Reload", 
			UiResources.loadIcon(SelectorAction.class, "images/Button-Reload-16x16.png")),
	REFRESH("Refresh", 
			UiResources.loadIcon(SelectorAction.class, "images/Button-Reload-16x16.png")),
	CREATE_FOLDER("Create Folder", 
			UiResources.loadIcon(SelectorAction.class, "images/folder.png")), 
	REMOVE_FOLDER("Remove Folder", 
			UiResources.loadIcon(SelectorAction.class, "images/folder_remove-16x16.png")), 
	RENAME_FOLDER("Rname Folder", 
			UiResources.loadIcon(SelectorAction.class, "images/rename.png")), 
	DELETE_STRATEGY("Delete Strategy", 
			UiResources.loadIcon(SelectorAction.class, "images/recyclebin-full-16x16.png")),
	/**
	 * From here the three-argument constructor applies: the first icon serves popups and the
	 * second the toolbar.
	 */
	DELETE_ALL("Delete All", 
			UiResources.loadIcon(SelectorAction.class, "images/folder_remove-16x16.png"),
			UiResources.loadIcon(SelectorAction.class, "images/folder_full_delete-24x24.png")),
			
	DELETE_SELECTED("Delete Selected", 
			UiResources.loadIcon(SelectorAction.class, "images/recyclebin-full-16x16.png"),
			UiResources.loadIcon(SelectorAction.class, "images/recyclebin-24x24.png")),
			
	HISTORY_SEARCH("View in Search Tab", 
			UiResources.loadIcon(SelectorAction.class, "images/page_search-16x16.png"),
			UiResources.loadIcon(SelectorAction.class, "images/page_search-24x24.png"));


	/**
	 * Holds the display text, not the constant's own name().
	 */
	private String name;
	private ImageIcon toolBarIcon;
	private ImageIcon popupIcon;

	/**
	 * Leaves toolBarIcon null.
	 */
	SelectorAction(final String displayName, final ImageIcon popupIcon) {
		this.name = displayName;
		this.popupIcon = popupIcon;
	}

	SelectorAction(final String displayName, final ImageIcon popupIcon, 
			final ImageIcon toolbarIcon) {
		// Chains to the two-argument constructor so the name and popup icon are set in one place.
		this(displayName, popupIcon);
		this.toolBarIcon = toolbarIcon;
	}

	public final String getDisplayName() {
		return name;
	}

	/**
	 * Null for constants built with the two-argument constructor, so callers must handle a missing
	 * toolbar icon.
	 */
	public final ImageIcon getToolBarIcon() {
		return toolBarIcon;
	}

	public final ImageIcon getPopupIcon() {
		return popupIcon;
	}
	
}
