package com.syvaren.framework.protocols.fix.treatment;

import com.syvaren.framework.log.Log;

/**
 * 
 * Class to manage the heartBeat 
 */
public class FixHeartBeatTimer extends Thread {
    /**
     * Cleared by stopHB; the loop notices this within about one second.
     */
    private boolean start = true;
    private int timer = 0;
    private int countdown = 0;
    private TreatMessage tm = null;
    /**
     * Constructor
     */
    public FixHeartBeatTimer(int time, TreatMessage tm) {
        this.timer = time;
        this.countdown = time;
        this.tm = tm;
    }
    
    /**
     * This method will start the thread
     */
    public void run (){
        try {
            while(start){
                // The countdown is measured in one-second ticks, so time=30 sends a heartbeat
                // about 30 seconds after the last reset.
                this.sleep(1000);
                    countdown--;
                    if(countdown <= 0){
                        //send heart beat                        
                        try {
                            tm.sendHeartBeat(null);
                        } catch (Exception e) {
                            Log.setExceptionInfo ( e );
                        }
                        // The countdown restarts after every heartbeat; resetHB can also be called
                        // from outside to postpone the next one.
                        resetHB();
                    }                   
            }            
        } catch (Exception e) {
            // Any exception that escapes the loop ends the thread for good, so start is cleared.
            start = false;
            Log.setExceptionInfo ( e );   
        }
    }
    
    
    /**
     * This method will stop the thread
     */
    public void stopHB(){
        this.start = false;
    }
    
    /**
     * This method will reset the heart beat 
     * countdown
     */    
    public void resetHB(){
        this.countdown = timer;
    }
    
    /**
     * Accessor for the start boolean var
     * 
     */
    public boolean isRunning(){
        return start;
    }
    
    /**
     * Modifier for the timer
     * 
     */
    public void setTimer(int time){
        // Both values are changed, so the new interval applies at once instead of after the next
        // heartbeat.
        this.timer = time;
        this.countdown = time;
    }

}
