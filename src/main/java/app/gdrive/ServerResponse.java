/*
 * Gson target for the server's JSON replies; the response handlers treat only code "ok" as
 * success.
 */
package app.gdrive;

import com.google.gson.annotations.SerializedName;

import no.landalix.rootsmap.Project;

/**
 * Structure for receiving server reply
 */
public class ServerResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("code")
    public String code;

    /**
     * Boxed so an absent field stays null; it is passed to updateExpiry as is.
     */
    @SerializedName("expiryTime")
    public Long expiryTime;

    @SerializedName("project")
    public Project project;
}
