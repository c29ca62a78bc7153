// Stand-in for the outside push SDK: only the members this project calls.
package com.push.sdk.api;

import java.util.Set;

public class TagAliasMessage {

    private final int sequence;
    private final Set<String> tags;
    private final String alias;
    private final int errorCode;

    /**
     * @param errorCode 0 means the operation succeeded
     */
    public TagAliasMessage(int sequence, Set<String> tags, String alias, int errorCode) {
        this.sequence = sequence;
        this.tags = tags;
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "TagAliasMessage{sequence=" + sequence + ", tags=" + tags + ", alias=" + alias
                + ", errorCode=" + errorCode + "}";
    }
}
