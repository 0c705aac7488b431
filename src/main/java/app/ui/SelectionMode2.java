/*
 * The three ways strategies are picked, each with a display label; the panel uses the byType and
 * byLegs labels for its buttons.
 */
package app.ui;

public enum SelectionMode2
{
   byType("By Type"), byLegs("By Legs"), stitchMode("Stitch Mode");

   private final String description;

   SelectionMode2(String desc)
   {
      this.description = desc;
   }

   public final String getDescription()
   {
      return description;
   }
}
