package com.seldazo.updates;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

abstract class UpdateWorker {
	
	private ExecutorService executor;
    private Runnable doConstruct;
	
    /**
     * Calls {this(false)}
     */
    public UpdateWorker() {
        this(false);
    }

    /**
     * Constructs a UpdateWorker instance
     * @param turnOffGlassPane this has no effect
     */
    public UpdateWorker(boolean turnOffGlassPane) {
        Runnable doFinished = new Runnable() {
            public void run() {
                finished();
            }
        };

        this.doConstruct = new Runnable() {
            public void run() {
                construct();
                // Queued on the event dispatch thread once construct() returns, even when
                // doWorkOutsideAWT() failed, since construct() catches every Throwable and does
                // not rethrow.
                SwingUtilities.invokeLater(doFinished);
            }
        };
    }
    
    /**
     * Work done outside of AWT
     * @throws RuntimeException 
     */
    protected abstract void doWorkOutsideAWT() throws RuntimeException;
    
    /**
     * Work done inside AWT
     * @throws RuntimeException 
     */
    protected abstract void doWorkInsideAWT() throws RuntimeException;

    /**
     * Calls doWorkOutsideAWT() asynchronously on another thread
     */
    private void construct() {
        // Errors are handed to shutdownGracefully instead of escaping into the pool thread.
        try {
        	doWorkOutsideAWT();
        } catch(Throwable t) {
            SeldazoUpdateUtil.shutdownGracefully(t);
        }
    }

    /**
     * Called on the event dispatching thread after doWorkOutsideAWT() finishes
     * Must call doWorkInsideAWT() to continue execution
     */
    protected void finished() {
        try {
        	doWorkInsideAWT();
        } catch(Throwable t) {
        	SeldazoUpdateUtil.shutdownGracefully(t);
        }
    }

    /*
     * Start the worker thread. The calling thread returns immediately.
     */
    public void start() {
    	// Each start() gets a pool that is shut down once the run is handed to it, so its thread
    	// ends when the run completes.
    	executor = Executors.newFixedThreadPool(3);
    	executor.execute(doConstruct);
    	executor.shutdown();
    }
}
