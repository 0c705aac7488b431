package com.syvaren.glwebtrader.tradeviewer;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.plaf.basic.BasicTableUI;

@Deprecated
class TradeViewerPanel$DnDTableUI extends BasicTableUI {
   @Override
   protected void installListeners() {
      super.installListeners();
      MouseListener[] listeners = this.table.getMouseListeners();
      MouseListener dragGestureRecognizer = null;

      int i;
      for(i = 0; i < listeners.length; ++i) {
         // The recognizer is a private Swing class, so it can only be found by its class name.
         if("javax.swing.plaf.basic.BasicTableUI$TableDragGestureRecognizer".equals(listeners[i].getClass().getName())) {
            dragGestureRecognizer = listeners[i];
            break;
         }
      }

      // re-register the drag recognizer so it runs after the other listeners
      if(dragGestureRecognizer != null) {
         // Removing and adding it again puts it last, so listeners added earlier handle a press
         // before a drag can start.
         this.table.removeMouseListener(dragGestureRecognizer);
         this.table.removeMouseMotionListener((MouseMotionListener)dragGestureRecognizer);
         this.table.addMouseListener(dragGestureRecognizer);
         this.table.addMouseMotionListener((MouseMotionListener)dragGestureRecognizer);
      }

   }

   TradeViewerPanel$DnDTableUI(TradeViewerPanel panel) {
   }
}
