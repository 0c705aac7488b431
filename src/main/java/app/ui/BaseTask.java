/*
 * Base for tasks that report progress. Each task has a description and a positive weight. The
 * final run method wraps the subclass's execute step with start and finish updates to the
 * listener, so subclasses only implement execute.
 */
package app.ui;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseTask implements Task {
    protected static final Logger log = LoggerFactory.getLogger(BaseTask.class);

    private final int weight;
    private final String description;

    protected BaseTask(String description) {
        // Every subclass gets weight 100, because this is the only constructor open to them.
        this(description, 100);
    }

    private BaseTask(String description, int weight) {
        AppUtils.requireVisibleText(description);
        AppUtils.requireTrue(weight > 0);
        this.description = description;
        this.weight = weight;
    }

    @Override
    public final int getWeight() {
        return weight;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final boolean run(TextFieldHelper context, ProgressListener listener) throws IOException, InterruptedException, URISyntaxException, NoSuchAlgorithmException {
        listener.updatePercent(0);
        listener.updateDescription(description + " - Starting");
        // If execute throws, the 100% and Finished updates are never sent.
        boolean result = execute(context, listener);
        listener.updatePercent(100);
        listener.updateDescription(description + " - Finished");
        return result;
    }

    abstract protected boolean execute(TextFieldHelper context, ProgressListener listener) throws IOException, InterruptedException, URISyntaxException, NoSuchAlgorithmException;
}
