package app.ui;

public interface ChangeHandler {

	void onChange(Refreshable refreshable);
	
}
