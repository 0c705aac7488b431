/*
 * Controller for an embedded JavaFX browser built from a WebView, a URL text field and a progress
 * bar injected from FXML. initialize attaches listeners to the web engine's load worker and
 * location: load progress drives the bar, location changes are logged and copied into the field,
 * and a failed load asks the user whether to retry. The reload handler and the URL field's action
 * both load whatever the field currently holds, and the stop handler cancels the current load.
 * Load errors are logged and shown in a modal alert.
 */
package com.quarenia.vfix;

import app.ui.AppUtils;
import app.ui.LogSanitizer;

import java.net.URL;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VFixBrowserController {
	
	private static final Logger logger = LoggerFactory.getLogger(VFixBrowserController.class);
	
	@FXML
	private WebView webView;
	
	@FXML
	private TextField urlTextField;
	
	@FXML
	private ProgressBar loadingProgressBar;
	
	@FXML
	void initialize() {
		// Checks all three injected controls up front, because every listener below dereferences
		// them.
		AppUtils.requireNonNull(webView);
		AppUtils.requireNonNull(urlTextField);
		AppUtils.requireNonNull(loadingProgressBar);
		final WebEngine engine;
		(engine = webView.getEngine()).getLoadWorker().stateProperty().addListener((a,b,newState) -> {
			if (newState == Worker.State.FAILED) {
				final String content = "Unexpected error loading page: " + engine.getLocation() + "\nRetry?";
				final Dialog dlg;
				(dlg = new Dialog()).setTitle("Confirm");
				dlg.getDialogPane().setContentText(content);
				dlg.getDialogPane().getButtonTypes().addAll(ButtonType.YES, ButtonType.NO);
				// Only YES triggers a retry. NO, or closing the dialog with no button, yields an
				// empty or non-YES result.
				final boolean reload = dlg.showAndWait().filter(ButtonType.YES::equals).isPresent();
				if (reload) {
					reload();
				}
			}
		});
		engine.setOnStatusChanged((e) -> {
			logger.info("status changed: " + e);
		});
		engine.locationProperty().addListener((a,b,c) -> {
			logger.info("location: " + c);
			// Keeps the field in step with the engine, including after redirects and link clicks,
			// so a later reload targets the page last loaded rather than stale typed text.
			urlTextField.setText(c);
		});
		webView.getEngine().getLoadWorker().workDoneProperty().addListener((observable, oldValue, newValue) -> {
			loadingProgressBar.progressProperty().set(newValue.doubleValue());
		});
		webView.getEngine().getLoadWorker().exceptionProperty().addListener((observable, oldValue, newValue) -> {
			// the worker's new error; a new load clears it to null
			final Throwable error = newValue;
			if (error != null) {
				logger.error("load worker error", error);
				final String message = "Load worker error: " + error.getMessage(); 
				showAlert(message);
			}
		});
	}
	
	private Worker loadWorker() {
		return webView.getEngine().getLoadWorker();
	}

	@FXML
	void onReloadButton(final ActionEvent e) {
		logger.info("reload button: " + LogSanitizer.sanitizeObject(e));
		reload();
	}
	
	@FXML
	void onStopButton(final ActionEvent e) {
		logger.info("stop button: " + LogSanitizer.sanitizeObject(e));
		loadWorker().cancel();
	}
	
	@FXML
	void onUrlTextField(final ActionEvent e) {
		logger.info("url text field: " + urlTextField.getText() + " - " + LogSanitizer.sanitizeObject(e));
		loadUrl(urlTextField.getText());
	}
	
	private void reload() {
		loadUrl(urlTextField.getText());
	}
	
	public final void loadUrl(final String url) {
		try {
			// Parsing with java.net.URL rejects text with no protocol, such as "abc". That throws
			// MalformedURLException, which the catch below turns into a log entry and an alert.
			final String external = new URL(url).toExternalForm();
			// The load is queued on the FX application thread, so loadUrl returns before loading
			// starts.
			Platform.runLater(() -> {
				webView.getEngine().load(external);
			});
		} catch (final Exception e) {
			logger.error("load url error: " + LogSanitizer.sanitizeString(url), e);
			final String message = "url load error: " + url + " - err: " + e.getMessage(); 
			showAlert(message);
		}
	}
	
	/**
	 * Modal: showAndWait blocks until the user dismisses the OK-only dialog.
	 */
	private static void showAlert(final String message) {
		final Dialog dlg;
		(dlg = new Dialog()).setTitle("Alert");
		dlg.getDialogPane().setContentText(message);
		dlg.getDialogPane().getButtonTypes().add(ButtonType.OK);
		dlg.showAndWait();
	}
	
}
