/*
 * Unchecked exception reporting that a protobuf message lacks required fields. Its message is
 * either generic or lists the missing names separated by commas. toInvalidProtocolBuffer wraps
 * that message in a checked InvalidProtocolBufferException.
 */
package com.talnelin.boost;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MissingFieldsException extends RuntimeException {
    /**
     * Null when the no-argument constructor was used.
     */
    public List<String> missingFields;

    public MissingFieldsException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    private static String buildMessage(ArrayList missingFields) {
        StringBuilder sb = new StringBuilder("Message missing required fields: ");
        // A separator goes before every name except the first, so [a, b] gives "a, b".
        boolean first = true;
        Iterator it = missingFields.iterator();
        while (it.hasNext()) {
            String field = (String) it.next();
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(field);
        }
        return sb.toString();
    }

    public final InvalidProtocolBufferException toInvalidProtocolBuffer() {
        return new InvalidProtocolBufferException(getMessage());
    }

    public MissingFieldsException(ArrayList missingFields) {
        super(buildMessage(missingFields));
        this.missingFields = missingFields;
    }
}
