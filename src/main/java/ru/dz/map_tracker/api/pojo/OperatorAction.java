/*
 * Represents one operator command aimed at an object identified by a class name and a target
 * string, carrying either a string or a JSON parameter. Each new action gets its creation time and
 * an ActionId. send forwards it through the global replicant client, and on the receiving side
 * receive dispatches it by target class name. It travels as the tagged envelope built by toJson,
 * and fromJson reads it back from the envelope's object part.
 */
package ru.dz.map_tracker.api.pojo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.replicant.ReplicantClient;
import ru.dz.map_tracker.radar.Strizh;

/**
 * Class to represent an operator action or reaction to an information message in unified form.
 */

public class OperatorAction {
    private final Instant created = Instant.now();
    private final ActionId id = new ActionId();
    private final String commandName;
    private final String targetClass;
    private final String target;
    private String parameterString = null;
    private JsonObject parameterJson = null;

    /**
     * Each constructor fills exactly one of the two parameter fields and leaves the other null;
     * toString picks its format from which one is null.
     */
    public OperatorAction(String op, Class<? extends IActionTarget> targetClass, String target, String param) {
        commandName = op;
        // Only the class name is kept, because that string is what receive switches on.
        this.targetClass = targetClass.getName();
        this.target = target;
        parameterString = param;
    }
    public OperatorAction(String op, Class<? extends IActionTarget> targetClass, String target, JsonObject jo) {
        commandName = op;
        this.targetClass = targetClass.getName();
        this.target = target;
        parameterJson = jo;
    }

    public boolean tooOld(Instant now) {
        // True once more than ten minutes have passed since creation; isBefore is strict, so at
        // exactly ten minutes the result is still false.
        return this.created.plus(10, ChronoUnit.MINUTES).isBefore(now);
    }

    public ActionId getId() {
        return id;
    }

    public Instant getCreated() {
        return created;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetClass() {
        return targetClass;
    }

    public String getParameterString() {
        return parameterString;
    }

    public JsonObject getParameterJson() {
        return parameterJson;
    }

    public boolean getParameterStringAsBoolean() {
        // Boolean.parseBoolean is true only for "true" in any letter case; null or any other text
        // gives false.
        return Boolean.parseBoolean(parameterString);
    }

    public int getParameterStringAsInteger() {
        // Throws NumberFormatException when the parameter is null or is not a decimal int, as it
        // is for an action created with a JSON parameter.
        return Integer.parseInt(parameterString);
    }

    public String toJson() {
        // Produces the class-tagged envelope rather than the bare object; fromJson expects only
        // the inner object part.
        return JsonAPI.wrapTaggedObject(this);
    }

    public static OperatorAction fromJson(JsonElement js) {
        return JsonAPI.decodeOperatorAction(js.getAsJsonObject());
    }

    @Override
    public String toString() {
        if( parameterString == null )
            return String.format("OperatorAction(%s) on '%s' json '%s'", commandName, target, parameterJson);
        if( parameterJson == null )
            return String.format("OperatorAction(%s) on '%s' '%s'", commandName, target, parameterString);
        return String.format("OperatorAction(%s) on '%s' '%s' json '%s'", commandName, target, parameterString, parameterJson);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof OperatorAction) {
            OperatorAction oa = (OperatorAction) obj;
            // Two actions are equal only if they share the same id and creation time, so
            // separately created actions with identical content never match. The target class is
            // not compared, and commandName must be non-null or this throws.
            return id.equals(oa.id)
                    && created.equals(oa.created)
                    && commandName.equals(oa.commandName)
                    && Objects.equals(target, oa.target)
                    && Objects.equals(parameterString, oa.parameterString)
                    && Objects.equals(parameterJson, oa.parameterJson);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the same fields that equals compares, skipping null ones, so equal
        // actions produce equal hashes.
        int h = id.hashCode()
                + created.hashCode()
                + commandName.hashCode();
        if( target != null ) h += target.hashCode();
        if( parameterString != null ) {
            h += parameterString.hashCode();
        }
        if( parameterJson != null ) {
            h += parameterJson.hashCode();
        }
        return h;
    }

    /**
     * Sends the action to the master copy over this copy's replicant connection. A copy with no
     * replicant client has nobody to send to, and sends nothing.
     */
    public void send() {
        ReplicantClient rc = GlobalState.getReplicantClient();
        if( rc != null )
            rc.sendAction(this);
    }

    public static void receive(OperatorAction a) {
        String tc = a.getTargetClass();
        // Matches the fully qualified class name as a literal string, so renaming or moving Strizh
        // stops delivery of its actions; any other class is only reported on the console.
        switch(tc) {
            case "ru.dz.map_tracker.radar.Strizh":
                Strizh.findActionTarget(a);
                break;
            default:
                System.out.println("No target class "+tc);
        }
    }

    public class TestOperatorActionClass implements IActionTarget {

        @Override
        public void acceptAction(OperatorAction a) {
        }
    }
}
