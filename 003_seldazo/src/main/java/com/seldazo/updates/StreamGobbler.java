package com.seldazo.updates;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Reads a child process's stream to its end, line by line, and logs each line with its type, so
 * that the child never blocks on a full pipe.
 */
class StreamGobbler extends Thread {

    private static Logger logger = Logger.getLogger(StreamGobbler.class);
    private InputStream inputStream;
    private String type;

    StreamGobbler(InputStream inputStream, String type) {
        this.inputStream = inputStream;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                logger.info(type + "> " + line);
            }
        } catch (IOException e) {
            logger.error("StreamGobbler.run() - unable to read the " + type + " stream", e);
        }
    }
}
