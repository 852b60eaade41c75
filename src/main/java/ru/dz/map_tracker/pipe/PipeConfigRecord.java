/*
 * One configured endpoint of the pipeline, read from PipeConfig.json: a type, a port, an optional
 * address and a free-form parameters string whose meaning depends on the type. start turns the
 * record into a feeder, pusher or listener and registers it with the DataPipeLine, which runs it
 * on its thread pool.
 */
package ru.dz.map_tracker.pipe;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.util.List;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.map.GeoTools;
import ru.dz.map_tracker.pipe.net.CkbProtocolUpdateFeeder;
import ru.dz.map_tracker.pipe.net.CkbProtocolUpdatePusher;
import ru.dz.map_tracker.pipe.net.JsonProtocolUpdateFeeder;
import ru.dz.map_tracker.pipe.net.JsonProtocolUpdatePusher;
import ru.dz.map_tracker.pipe.net.JsonTcpTcpListener;
import ru.dz.map_tracker.pipe.net.JsonTcpUpdateFeeder;
import ru.dz.map_tracker.pipe.simulator.RandomCopterFeeder;
import ru.dz.map_tracker.pipe.simulator.RandomHeliFeeder;
import ru.dz.map_tracker.pipe.simulator.RandomPlaneFeeder;
import ru.dz.map_tracker.pipe.simulator.TrackFileCopterFeeder;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

class PipeConfigRecord {

    @SerializedName("type")
    private Type type = null;

    private int port=0;

    /**
     * Read only by the send types and by JsonTcpRecv; the other types ignore it.
     */
    private final InetAddress ipAddress;
    /**
     * Read per type: a radar id for CkbRecv, a geo position or a position list for the random
     * simulators, and a file path for TrackFileCopterSim. The other types ignore it.
     */
    private final String parameters;

    public PipeConfigRecord(Type recordType, int port, InetAddress address, String params)
    {
        this.type = recordType;
        this.port = port;
        this.ipAddress = address;
        this.parameters = params;
    }


    public void start(DataPipeLine pipeLine) throws FileNotFoundException {
        switch( type ) {
            case CkbRecv:
                // The parameters string is passed as this feeder's RadarId.
                pipeLine.addFeeder( new CkbProtocolUpdateFeeder(port, new RadarId(this.parameters)));
                break;

            case CkbSend:
                pipeLine.addPusher(new CkbProtocolUpdatePusher(ipAddress, port));
                break;

            case JsonRecv:
                pipeLine.addFeeder( new JsonProtocolUpdateFeeder(port));
                break;
            case JsonSend:
                pipeLine.addPusher(new JsonProtocolUpdatePusher(ipAddress, port));
                break;

            case JsonTcpRecv:
                pipeLine.addFeeder( new JsonTcpUpdateFeeder(ipAddress, port) );
                break;
            case JsonTcpSend:
                // The sending side of JSON over TCP is a listener that is handed the pipeline
                // itself, not a pusher.
                pipeLine.addListener(new JsonTcpTcpListener(port, pipeLine));
                break;

            case RandomPlaneSim:
                GeoPosition pos = GeoTools.parseGeoPosition(this.parameters);
                // A position that fails to parse starts nothing for this record, and nothing is
                // logged.
                if( pos != null )
                    pipeLine.addFeeder( new RandomPlaneFeeder(pos) );
                break;

            case RandomCopterSim:
                pos = GeoTools.parseGeoPosition(this.parameters);
                if( pos != null )
                    pipeLine.addFeeder( new RandomCopterFeeder(pos) );
                break;

            case RandomHeliSim:
                List<GeoPosition> poses = GeoTools.parseGeoPositionList(this.parameters);
                if( poses != null ) {
                    GeoPosition[] points = poses.toArray( GeoPosition[]::new );
                    // A helicopter route needs at least two points; a single point starts nothing.
                    if( points.length > 1 )
                        pipeLine.addFeeder( new RandomHeliFeeder(points) );
                }
                break;

            case TrackFileCopterSim:
                // parameters is the path of a CSV file of lat,lon lines.
                pipeLine.addFeeder( new TrackFileCopterFeeder(new File(this.parameters)) );
                break;

            default:
                // JsonRecvAction, JsonSendAction and LocalActionProcessing have no case and end up
                // here.
                ErrorLogDialog.addError("Unknown type in PipeConfig.json");
        }
    }


    /** Kind of feeder/listener/pusher a record describes */
    public enum Type
    {
        /**
         * Each serialized name equals its constant name, which is also Gson's default for the
         * unannotated simulator constants. So the JSON strings are the constant names throughout.
         */
        @SerializedName("CkbRecv")
        CkbRecv,
        @SerializedName("CkbSend")
        CkbSend,
        @SerializedName("JsonRecv")
        JsonRecv,
        @SerializedName("JsonSend")
        JsonSend,
        @SerializedName("JsonTcpRecv")
        JsonTcpRecv,
        @SerializedName("JsonTcpSend")
        JsonTcpSend,
        @SerializedName("JsonRecvAction")
        JsonRecvAction,
        @SerializedName("JsonSendAction")
        JsonSendAction,
        @SerializedName("LocalActionProcessing")
        LocalActionProcessing,

        RandomCopterSim,
        RandomHeliSim,
        RandomPlaneSim,
        TrackFileCopterSim,
    }
}
