/*
 * Supplies the IKnowledgePulseXMLParser implementation, a KpXmlParser.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.logic.interfaces.IKnowledgePulseXMLParser
import at.sollaria.knowledgepulse.parsing.KpXmlParser

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object XmlParserProvider : Function2<Scope, DefinitionParameters, IKnowledgePulseXMLParser> {
    /**
     * Constructs a new parser on each invocation without reading the scope or parameters.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): IKnowledgePulseXMLParser =
        KpXmlParser()
}
