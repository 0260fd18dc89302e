/*
 * Holds no fields or behaviour; it declares only a version constant.
 */
package at.sollaria.knowledgepulse.common.old;

public class ServerInfoOld {

    private static final long serialVersionUID = -5921614960140126317L;
}
