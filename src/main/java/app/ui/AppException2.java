/*
 * Checked exception carrying no message or cause, built only without arguments.
 */
package app.ui;

public class AppException2 extends Exception {

    private static final long serialVersionUID = 5707950648824510598L;

    public AppException2() {
        super();
    }

}
