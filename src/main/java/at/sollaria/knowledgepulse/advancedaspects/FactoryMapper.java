/*
 * Keys controllers by their model object in a HashMap, so lookups depend on the key type's equals
 * and hashCode.
 */
package at.sollaria.knowledgepulse.advancedaspects;

import java.io.Serializable;
import java.util.HashMap;

/**
 * FactoryMapper.java
 *
 * Creates one controller per object on demand and caches it.
 */

public abstract class FactoryMapper<S extends Serializable,
        P extends PojoController> {

    protected HashMap<S, P> registerMap = new HashMap<>();

    //generic Getter
    public P getController(S serializable) {
        // A key that is already mapped, even to null, is never rebuilt; only the first call for a
        // new key creates and stores a controller.
        if (!registerMap.containsKey(serializable)) {
            P pojo = createController(serializable);
            registerMap.put(serializable, pojo);
        }
        return registerMap.get(serializable);
    }

    /**
     * Replaces any cached controller for the key, so later getController calls return this one.
     */
    protected void putController(S serializable, P controller) {
        registerMap.put(serializable, controller);
    }

    protected abstract P createController(S serializable);


}
