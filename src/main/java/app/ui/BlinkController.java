package app.ui;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ObservableList;
import javafx.util.Duration;

/** Controls a timer that periodically resets table cells. */
public final class BlinkController
{
	private final LadderTable host;
	/** Indicates whether cell reset is on. */
	private final BooleanProperty enabled;
	/** Period of the cell reset (in seconds). */
	private final IntegerProperty period;
	private final Timeline timeline;

	/**
	 * The timer starts stopped; it runs only once it is enabled and the period is positive.
	 */
	public BlinkController( LadderTable p )
	{
		host = p;
		enabled = new SimpleBooleanProperty( false );
		period = new SimpleIntegerProperty( 0 );

		timeline = new Timeline();
		timeline.setCycleCount( Timeline.INDEFINITE );

		enabled.addListener( ( observable, oldValue, newValue ) -> {
			restartTimeline();
		} );

		period.addListener( ( observable, oldValue, newValue ) -> {
			restartTimeline();
		} );
	}

	/** Indicates whether cell reset is on. */
	public final BooleanProperty enabledProperty()
	{
		return enabled;
	}

	/** Period of the cell reset (in seconds). */
	public final IntegerProperty periodProperty()
	{
		return period;
	}

	/**
	 * Any change to either property drops the old frames and rebuilds them, so the new period
	 * applies at once.
	 */
	private void restartTimeline()
	{
		timeline.stop();

		ObservableList<KeyFrame> frames = timeline.getKeyFrames();
		frames.clear();

		int interval = period.get();
		if( interval > 0 )
			if( enabled.get() )
			{
				// The reset runs at the start of each cycle; the second frame only sets the cycle
				// length, so a 5 second period resets every 5 seconds.
				frames.add( new KeyFrame( Duration.ZERO, ( p ) -> host.reset() ) );
				frames.add( new KeyFrame( Duration.seconds( interval ) ) );
				timeline.play();
			}
	}
}
