/*
 * Holds the list of pipe records, reads and writes it as JSON in PipeConfig.json with Gson, and
 * starts each record on a DataPipeLine. The file name is relative, so it resolves against the
 * process working directory. Without load, startAll starts only records added in code, such as
 * those from fillDefault.
 */
package ru.dz.map_tracker.pipe;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class PipeConfig {

    private static final String PIPE_CONFIG_JSON = "PipeConfig.json";

    private List<PipeConfigRecord> records = new ArrayList<>();

    public void store()
    {
        storeTo(new File(PIPE_CONFIG_JSON));
    }
    public void storeTo(File name) {

        Gson gson = new Gson();

        try (FileWriter fileWriter = new FileWriter(name))
        {
            gson.toJson(records, fileWriter);
        } catch ( IOException e ) {
            ErrorLogDialog.addException(e);
        }

    }

    /**
     * A TypeToken keeps the element type that erasure removes from List.class, so Gson builds
     * PipeConfigRecord objects.
     */
    private final static Type RECORDS_TYPE = new TypeToken<List<PipeConfigRecord>>(){}.getType();
    public void load() throws FileNotFoundException, IOException {
        loadFrom(new File(PIPE_CONFIG_JSON));
    }
    public void loadFrom(File name) throws FileNotFoundException, IOException {

        Gson gson = new Gson();

        try (FileReader fr = new FileReader(name)) {
            // Replaces the whole list rather than appending to it.
            records = gson.fromJson(fr, RECORDS_TYPE);
        }
        // An empty file holds no records.
        if( records == null ) records = new ArrayList<>();

    }

    public void forEach(Consumer<PipeConfigRecord> c) {
        for( PipeConfigRecord record : records )
            c.accept(record);
    }

    /**
     * Appends a CKB receiver on port 52700 and a CKB sender to the local host on port 52800. If
     * the local host cannot be resolved, only the receiver is added.
     */
    public void fillDefault() {
        records.add( new PipeConfigRecord(PipeConfigRecord.Type.CkbRecv, 52700, null, "") );
        try {
            records.add( new PipeConfigRecord(PipeConfigRecord.Type.CkbSend, 52800, InetAddress.getLocalHost(), "") );
        } catch ( UnknownHostException e ) {
            e.printStackTrace();
        }
    }

    public void startAll(DataPipeLine pipeLine) {
        for( PipeConfigRecord r : records ) {
            // Each record is started through its own logException call.
            ErrorLogDialog.logException( ()-> r.start(pipeLine) );
        }
    }
}
