/*
 * Value object for a preset dental issue: five strings that start empty. equals, hashCode and
 * toString are all built from the same five fields, so adding a field means updating all three.
 */
package app.caselist.listeners;

import app.callback.ConfigStore;
import kotlin.jvm.internal.Intrinsics;

public final class PresetDentalIssue {

    public String issueId;
    public String issueName;
    public String description;
    public String solution;
    public String primaryType;

    public PresetDentalIssue()
    {
        super();
        issueId = "";
        issueName = "";
        description = "";
        solution = "";
        primaryType = "";
    }


    /**
     * Equal when it is the same instance, or when all five fields match under Intrinsics.areEqual.
     */
    public final boolean equals(Object obj)
    {
        if(this != obj) {

            if (!(obj instanceof PresetDentalIssue)) {
                return false;
            }

            PresetDentalIssue presetdentalissue = (PresetDentalIssue) obj;

            // Intrinsics.areEqual treats two nulls as equal, so null fields compare without
            // throwing.
            if (!Intrinsics.areEqual(issueId, presetdentalissue.issueId)) {
                return false;
            }
            if (!Intrinsics.areEqual(issueName, presetdentalissue.issueName)) {
                return false;
            }
            if (!Intrinsics.areEqual(description, presetdentalissue.description)) {
                return false;
            }
            if (!Intrinsics.areEqual(solution, presetdentalissue.solution)) {
                return false;
            }
            if (!Intrinsics.areEqual(primaryType, presetdentalissue.primaryType)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode()
    {
        // Starts from issueId's hash and multiplies it by 31 once before the first
        // ConfigStore.combineHash call; primaryType's hash is added at the end without another
        // multiply. issueId and primaryType are dereferenced directly, so a null in either throws
        // here even though equals accepts it.
        int result = issueId.hashCode();
        result = ConfigStore.combineHash(issueName, result * 31, 31);
        result = ConfigStore.combineHash(description, result, 31);
        result = ConfigStore.combineHash(solution, result, 31);
        return result + primaryType.hashCode();
    }

    public final String toString()
    {
        return (new StringBuilder("PresetDentalIssue(id=")).append(issueId).append(", name=").append(issueName).append(", desc=").append(description).append(", solution=").append(solution).append(", primaryType=").append(primaryType).append(")").toString();
    }
}
