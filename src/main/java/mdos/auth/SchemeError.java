package mdos.auth;

/**
 * SchemeError exception.
 */
class SchemeError extends mdos.Exception {}
