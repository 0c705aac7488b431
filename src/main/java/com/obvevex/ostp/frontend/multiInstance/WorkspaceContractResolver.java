/*
 * Gathers contracts from a workspace entity's saved multi-instance settings by visiting each
 * window's outer panel settings. The entity must be a WorkspaceDataGeneric. Missing data, or
 * settings that fail checkSettings, give an empty array.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.TypedEntity;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.util.HashSet;
import java.util.Set;

public class WorkspaceContractResolver implements ContractResolver {
   public WorkspaceContractResolver() {
   }

   @Override
   public final GLContract[] resolveContracts(TypedEntity entity) {
      // A set, so a contract reached from several windows appears only once in the result.
      Set result = new HashSet();
      WorkspaceObject configuration;
      if ((configuration = (WorkspaceObject) ((WorkspaceDataGeneric) entity).getData()) != null &&
          MultiInstanceMemeModuleSettings.checkSettings(configuration.getSettings())) {
         MultiInstanceMemeModuleSettings meme = (MultiInstanceMemeModuleSettings) configuration.getSettings();
         MultiInstanceWindowSettings[] windowsSettings = meme.getWindowsSettings();
         int length = windowsSettings.length;

         for (int i = 0; i < length; ++i) {
            MultiInstanceWindowSettings windowSettings = windowsSettings[i];
            this.collectContracts(windowSettings.getOuterPanelSettings(), result);
         }
      }

      return (GLContract[]) result.toArray(new GLContract[result.size()]);
   }

   protected void collectContracts(OuterPanelSettings outerPanelSettings, Set contracts) {
   }
}
