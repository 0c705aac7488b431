/*
 * Keys under which the selection context stores its values, each with a short name.
 */
package app.ui;

public enum StrategyKey
{
   GLCONTRACT("GLContract"),
   EXCHANGE("Exchange"),
   GROUP("Group"),
   INSTRUMENT("Instrument"),
   STRATEGY("Strategy"),
   SUBTRADE_TYPE("Type");

   final String  name;

   StrategyKey(String name)
   {
      this.name = name;
   }
}
