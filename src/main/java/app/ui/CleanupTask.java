package app.ui;

import java.util.TimerTask;

/**
 * Timer task that purges expired partial messages from one ChunkAssembler.
 */
final class CleanupTask extends TimerTask {
	private ChunkAssembler assembler;

	CleanupTask(ChunkAssembler assembler) {
		this.assembler = assembler;

	}

	@Override
	public final void run() {
		// Exceptions are caught and logged because one escaping run would end the shared Timer
		// thread and cancel every task on it.
		try {
			ChunkAssembler.cleanupExpired(this.assembler);
		} catch (Exception e) {
			ChunkAssembler.log.error(e.getMessage(), e);
		}
	}
}
