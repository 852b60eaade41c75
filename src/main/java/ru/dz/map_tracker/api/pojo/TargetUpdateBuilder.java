/*
 * Mutable, chainable collector of TargetUpdate fields. build passes the builder to the
 * TargetUpdate constructor, which copies its package-private fields into an immutable update. No
 * setter exists for the old/new marker, so isNew and isLast report false unless package code
 * assigns oldNew.
 */
package ru.dz.map_tracker.api.pojo;

import java.time.Instant;

import org.jxmapviewer.viewer.GeoPosition;

public class TargetUpdateBuilder {
    TargetId id;

    double lat, lon;
    float speed, height;
    double direction, size;
    int type;
    int oldNew;

    /**
     * The time defaults to the moment the builder is created, not when build is called, so a
     * reused builder keeps that stamp until setTime is called.
     */
    Instant time = Instant.now();

    public TargetUpdateBuilder() {
    }

    /**
     * id has no default, and build does not check that it was set.
     */
    public TargetUpdateBuilder setId(TargetId id) {
        this.id = id;
        return this;
    }

    public TargetUpdateBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public TargetUpdateBuilder setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public TargetUpdateBuilder setLon(double lon) {
        this.lon = lon;
        return this;
    }

    public TargetUpdateBuilder setHeight(float height) {
        this.height = height;
        return this;
    }

    public TargetUpdateBuilder setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public TargetUpdateBuilder setDirection(double direction) {
        this.direction = direction;
        return this;
    }

    public TargetUpdateBuilder setSize(double size) {
        this.size = size;
        return this;
    }

    public TargetUpdateBuilder setTime(Instant time) {
        this.time = time;
        return this;
    }

    /**
     * Overwrites both values set by setLat and setLon; whichever call comes last wins.
     */
    public TargetUpdateBuilder setPosition(GeoPosition point) {

        lat = point.getLatitude();
        lon = point.getLongitude();

        return this;
    }

    /**
     * Returns id in form "node:detector_id"
     *
     * @return id in form "node:detector_id"
     */
    public TargetId getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public GeoPosition getPosition() {
        return new GeoPosition(lat, lon);
    }

    public float getHeight() {
        return height;
    }

    public float getSpeed() {
        return speed;
    }

    public double getDirection() {
        return direction;
    }

    public int getType() {
        return type;
    }

    public double getSize() {
        return size;
    }

    public boolean isNew() {
        if (oldNew == 1)
            return true;
        return false;
    }

    public boolean isLast() {
        if (oldNew == 2)
            return true;
        return false;
    }

    public Instant getTime()
    {
        return time;
    }

    /**
     * Each call creates a new, independent update, so the builder can be changed and built again.
     */
    public TargetUpdate build()
    {
        return new TargetUpdate( this );
    }

}
