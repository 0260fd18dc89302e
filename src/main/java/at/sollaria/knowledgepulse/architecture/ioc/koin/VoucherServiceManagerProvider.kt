/*
 * Returns a VoucherServiceManagerImpl behind the VoucherServiceManager interface.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.logic.impl.VoucherServiceManagerImpl
import at.sollaria.knowledgepulse.logic.interfaces.VoucherServiceManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VoucherServiceManagerProvider : Function2<Scope, DefinitionParameters, VoucherServiceManager> {
    /**
     * Needs nothing from the scope or the definition parameters, and each invocation constructs a
     * new instance.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): VoucherServiceManager =
        VoucherServiceManagerImpl()
}
