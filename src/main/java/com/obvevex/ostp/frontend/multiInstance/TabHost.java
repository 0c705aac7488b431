/*
 * Minimal view of a tabbed container: its component, its tab count and the title at each index.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.awt.Container;

interface TabHost {
   Container getContainer();

   String getTitle(int index);

   void setTitle(int index, String title);

   int getTabCount();
}
