package com.syvaren.framework.tools;

/**
 * A non-reentrant lock built on wait/notify. Calling in twice from the same thread deadlocks.
 */
public class Semaphore {
  public boolean isIn  = false;
  public int order = 0;
  public int next = 0;

  public synchronized void in() {
    while (isIn) {
      try {
        // Interrupts are swallowed and the wait resumes.
        wait();
      }
      catch (InterruptedException e) {}
    }
    isIn = true;
  }

  public synchronized void out() {
    isIn = false;
    notify();
  }

  /**
   * Takes a ticket. The ticket does not decide entry; a free lock is taken whatever
   * the turn.
   */
  public synchronized void inOrder() {
    int order = this.order;
    this.order++;

    while (isIn) {
      try {
        wait();
      }
      catch (InterruptedException e) {}
    }
    isIn = true;
  }

  public synchronized void outOrder() {
    next++;
    isIn = false;
    // notify wakes a single thread, which need not hold the next ticket.
    notify();
  }
}
