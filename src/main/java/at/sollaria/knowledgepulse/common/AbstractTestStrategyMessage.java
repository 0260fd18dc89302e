/*
 * Serializable base for test-strategy messages, carrying a lesson id and a timestamp as public
 * fields.
 */
package at.sollaria.knowledgepulse.common;

import java.io.Serializable;

public abstract class AbstractTestStrategyMessage implements Serializable {
    private static final long serialVersionUID = 8028370700021680965L;

    public Long lessonId;
    public Long timeStamp;
}
