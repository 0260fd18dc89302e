/*
 * Test-strategy message that carries the finished test's result and has a fixed serialization
 * version.
 */
package at.sollaria.knowledgepulse.common;

import java.io.Serializable;

public class TSFinishTestMessage extends AbstractTestStrategyMessage implements Serializable {
    private static final long serialVersionUID = -1543395118163050427L;

    public TestProgress.TestResult result;
}
