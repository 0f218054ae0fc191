package io.zenbedor.app.ui.ai

/**
 * One output of the assistant; the screen keeps them in its messageList.
 */
class AiOutputResponse
