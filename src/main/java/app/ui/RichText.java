package app.ui;

/**
 * HTML view of an ClearingExchange. The title reads the currency, but setTitle writes the code.
 */
public final class RichText extends ValueHolder { 
  // when set, the description paragraph is left out of the HTML
  boolean compact;

  public RichText(ClearingExchange request) { 
    super(request);
  }
  
  public final String getTitle() { 
    return ((ClearingExchange)this.getValue()).getCurrency();
  }
  
  /**
   * Writes the code, so getTitle does not return what is set here.
   */
  public final void setTitle(String title) { 
    ((ClearingExchange)this.getValue()).setCode(title);
  }
  
  public final String toHtml() { 
    StringBuilder builder = new StringBuilder();
    String name = ((ClearingExchange)this.getValue()).getName();
    String description = ((ClearingExchange)this.getValue()).getDescription();
    String title = ((ClearingExchange)this.getValue()).getCurrency();
    String heading = name;
    // With a non-empty title the heading becomes "title (name)", for example "EUR (Buy)";
    // otherwise it is just the name.
    if (title != null && title.length() > 0) {
      heading = title + " (" + name + ")";
    }
    // Text is inserted unescaped, and a null description renders as "null".
    String fullHtml = new StringBuilder("<p>").append(heading).append("</p><p>").append(description).append("</p>").toString();
    String compactHtml = new StringBuilder("<p>").append(heading).append("</p>").toString();
    builder.append("<html>");
    if (this.compact) {
      builder.append(compactHtml);
    } else {
      builder.append(fullHtml);
    }
    builder.append("</html>");
    return builder.toString();
  }
}
