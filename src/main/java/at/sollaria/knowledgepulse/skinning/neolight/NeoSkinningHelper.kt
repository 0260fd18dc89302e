package at.sollaria.knowledgepulse.skinning.neolight
