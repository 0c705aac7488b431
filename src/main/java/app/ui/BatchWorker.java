package app.ui;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * abstract worker thread that pulls messages (data objects) off a blocking queue
 * and performs a "process" method invocation on them.  This Worker supports handling
 * these objects in batch, though the "concrete" subclass is free to handle these 
 * as it wishes, as single objects.
 */
public abstract class BatchWorker implements OrderLeg, Runnable {

	/**
	 * logging instance
	 */
	protected final Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * logging switch
	 */
	private boolean debugEnabled = log.isDebugEnabled();
	
	/**
	 * logging switch
	 */
	private boolean traceEnabled = log.isTraceEnabled();
	
	/**
	 * this class's name
	 */
	private final String workerName;
	
	/**
	 * the reference to which new data items are enqueued.
	 */
	private BlockingQueue queue;

	/**
	 * worker's thread
	 */
	private final Thread thread;
	
	/**
	 * the lifecycle state variable, reported when shutting down
	 */
	private int status;
	
	/**
	 * runtime control variable;  if true, will be read by runner
	 * thread to determine if it should continue processing 
	 * messages in the queue
	 */
	private volatile boolean running;
	
	/**
	 * the maximum number of elements to extract from the blocking queue in a single activity.
	 */
	private final int batchSize;
	
	/**
	 * the element class retrieved from the queue.
	 */
	private final Class elementType;

	/**
	 * Constructor setting up queue and name for instance
	 * 
	 * @param elementType the element class retrieved from the queue
	 * @param queue the blocking queue from which all messages
	 * (data objects) will arrive for processing
	 */
	public BatchWorker( final Class elementType, final BlockingQueue queue ) {
		// Delegates with normal thread priority; the wait count and error prefix passed here are
		// ignored by the full constructor.
		this(elementType, -1, null, queue, Thread.NORM_PRIORITY);
	}

	/**
	 * Constructor setting up queue and name for instance
	 * 
	 * @param elementType the element class retrieved from the queue
	 * @param maxWaitCnt not used
	 * @param errorPrefix not used
	 * @param queue the blocking queue from which all messages
	 * (data objects) will arrive for processing
	 * @param priority thread priority
	 */
	private BatchWorker( final Class elementType, final int maxWaitCnt, final String errorPrefix, final BlockingQueue queue, final int priority ) {
		// Both checks run before the thread is created, so a worker is never built with a null
		// element type or queue.
		AppUtils.requireNonNull(elementType);
		AppUtils.requireNonNull((Object) queue);
		
		this.workerName = getClass().getSimpleName();
		this.queue = queue;
		this.status = -1;
		
		// The thread is created here but not started; start() launches it. It is named after the
		// concrete subclass's simple name.
		thread = new Thread( this, this.workerName );
		thread.setPriority( priority );
		// At most 100 elements are handed to processBatch per wake-up.
		this.batchSize = 100;
		this.elementType = elementType;
	}

	/**
	 * Main method that implements the <code>Runnable</code> interface.
	 * The run() method gets called at startup from the contained thread.
	 * <br>waits and blocks for an arriving element to appear on 
	 * the queue, and sends all elements retrieved from the 
	 * queue to the 'process' method of the child class
	 */
	@Override
	public void run() {
		// ensure this method is called by our thread
		if ( Thread.currentThread() != thread ) {
			// run() only proceeds on the worker's own thread, so calling it directly from any
			// other thread throws.
			throw new IllegalArgumentException( "this method is not for you!!" );
		}

		running = true;
		try {
			if ( debugEnabled ) {
				log.debug( "start worker called for: " + workerName );
			}
		} catch (final Exception exception ) {
			log.error( "Error occured calling startWorker() for: " + workerName + 
					" - shutting down thread, err: " + exception.getMessage(), exception );
			return;
		}

		// The array's runtime type is elementType. A queued object of another type cannot be
		// stored; it is logged and dropped. The array is
		// reused for every batch.
		final Object[] batch = (Object[]) Array.newInstance(elementType, batchSize);

		while ( running ) {
			try {
				// sit here until any thread (or any message source) puts 
				// a message on this instance's queue, then drain up to
				// batchSize messages and process them
				int i = 0;
				// take() blocks until at least one element arrives, so a batch is never empty.
				batch[i++] = queue.take();
				Object obj;
				// poll() does not block, so draining stops when the queue is empty or the batch is
				// full. For example, 250 queued elements give batches of 100, 100 and 50.
				while((i < batchSize) && ( (obj = queue.poll()) != null) ) {
					if (elementType.isInstance(obj)) {
						batch[i++] = obj;
					} else {
						log.error("dropped element of unexpected type: " + obj);
					}
				}
				processBatch(batch, i);

				// Clearing the used slots drops references to processed objects instead of holding
				// them until the next batch overwrites them.
				for(int j=0; j< i; j++) {
					batch[j] = null;
				}
				
			} catch (final InterruptedException exception ) {
				// stop() clears running before interrupting, so an interrupt after shutdown
				// ends the loop. Any other interrupt is logged and the loop keeps going.
				if ( running ) {
					log.warn( "Thread interrupted but still running", exception );
				} else {
					log.info( workerName + " [" + status + "] shutting down" );
				}
			} catch (final RuntimeException exception) {
				log.error(exception.getMessage(), exception);
			}
		}

		try {
			if (debugEnabled) {
				log.debug( "end worker called for: " + this.workerName );
			}
		} catch (Exception exception ) {
			log.error( "Error occured calling endWorker() for: " + workerName + ", err:" +
					exception.getMessage(), exception );
		}

	}

	/**
	 * starts the contained <code>java.lang.Thread</code> instance,
	 * which will call <code>run</code>; 
	 * 
	 * @see #run()
	 */
	public final void start() {
		thread.start();
	}

	/**
	 * Called to cause the worker thread to shut down as soon as possible.
	 */
	@Override
	public final void stop() {
		// Clearing running before the interrupt lets the worker tell a shutdown from a stray
		// interrupt. Elements drained afterwards are only logged and are never processed.
		running = false;
		thread.interrupt();

		final List unprocessed = new ArrayList();
		queue.drainTo(unprocessed);

		log.info( "Unprocessed message count: " + unprocessed.size() );
		for( final Iterator iterator = unprocessed.iterator(); iterator.hasNext(); ) {
			log.info( "unprocessed: " + iterator.next() );
		}
	}

	/**
	 * @return the queue referenced by this instance.
	 */
	public final BlockingQueue getQueue() {
		return queue;
	}

	/**
	 * Used to place an object directly on this instance's queue.
	 * 
	 * @param order the object to enqueue
	 * @param blocking not used
	 * 
	 * @return true once the object was enqueued.
	 * @throws EnqueueException if enqueuing was interrupted or failed
	 */
	public final boolean enqueue( final Object order, final boolean blocking) throws EnqueueException {
		try {
			// The blocking flag has no effect on how the element is enqueued.
			MessageQueues.enqueue(queue, order);
			return true;
		} catch (InterruptedException e) {
			// Interruption and runtime failures are both reported as EnqueueException, so true is
			// the only value ever returned.
			throw new EnqueueException(e);
		} catch (RuntimeException e) {
			throw new EnqueueException(e);
		}
	}

	/**
	 * internal routine to assist in handling batches of elements from the queue.
	 * @param batch array of items to process.
	 * @param count number of valid items in the array.
	 */
	private void processBatch(Object[] batch, int count) {
		// Each element has its own try, so one failing element does not stop the rest of the
		// batch.
		for(int i = 0; i<count; i++) {
			final Object obj = batch[i];
			try {
				process(obj);
			} catch (final RuntimeException exception) {
				log.error(exception.getMessage(), exception);
			}
		}
	}

	/**
	 * By implementing this hook, the specific subclass can have its processing payload.
	 * 
	 * @param obj arriving data object
	 */
	protected abstract void process( Object obj );

}
