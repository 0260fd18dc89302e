/*
 * Test-strategy message with no fields beyond those of its superclass.
 */
package at.sollaria.knowledgepulse.common;

import java.io.Serializable;

public class TSStartMessage extends AbstractTestStrategyMessage implements Serializable {
    private static final long serialVersionUID = 2260872377370101078L;
}
