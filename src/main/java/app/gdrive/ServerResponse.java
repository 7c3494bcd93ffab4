package app.gdrive;

import no.landalix.rootsmap.Project;

/**
 * Structure for receiving server reply
 */
public class ServerResponse {
    /**
     * Every key is optional, and a missing one leaves its field null. Handlers compare code with
     * "ok" and pass expiryTime on as is.
     */
    @d.c.c.a.c_2("message")
    public String message;

    @d.c.c.a.c_2("code")
    public String code;

    @d.c.c.a.c_2("expiryTime")
    public Long expiryTime;

    @d.c.c.a.c_2("project")
    public Project project;
}
