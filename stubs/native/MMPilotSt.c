/*
 * Stand-in for the market-map pilot library MMPilotST (a Windows DLL, loaded through JNA by
 * com.obvevex.ostp.frontend.orders.mmap.IMMPilotSTLibrary from <base>/mmpilotst/immpilotst), which
 * cannot be had here. It exports the functions that interface declares and appends one line per
 * call (its name, its arguments and its result) to mmpilot.log in the directory the library was
 * loaded from, the pilot's log file (AppContext.getLogFile), so what the pilot sent can be read
 * back. Its answers follow from the calls (ErrorMessages' codes):
 *   StartDaemon[_Utf8]     101 no application file name, 107 an empty one, 102 a file that does not
 *                          exist (no process to start), else 0 and the daemon counts as running
 *   StopDaemon             0 when the daemon was running, else 100
 *   StartMarketMap[_Utf8]  -1 without an address or with a port outside 1..65535, else 0 and the
 *                          market map counts as started
 *   AddPilotingModule      -1 without a module id, else 0
 *   PilotMarketMap         100 (no market map window) before a market map was started, -1 without
 *                          a mnemonic, else 0
 * Strings arrive as UTF-8 (JNA's encoding here), so the _Utf8 forms act as the plain ones.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int daemon_running;
static int market_map_started;

static const char *text(const char *s)
{
    return s == NULL ? "(null)" : s;
}

/* Appends "<call> -> <result>" to mmpilot.log beside this library; the caller holds the lock. */
static int record(int result, const char *format, ...)
{
    Dl_info info;
    char path[4096];
    const char *slash;
    FILE *log;
    va_list args;

    if (dladdr((void *)&record, &info) == 0 || info.dli_fname == NULL)
        return result;
    slash = strrchr(info.dli_fname, '/');
    snprintf(path, sizeof path, "%.*smmpilot.log", slash == NULL ? 0 : (int)(slash - info.dli_fname + 1), info.dli_fname);
    log = fopen(path, "a");
    if (log == NULL)
        return result;
    va_start(args, format);
    vfprintf(log, format, args);
    va_end(args);
    fprintf(log, " -> %d\n", result);
    fclose(log);
    return result;
}

static int start_daemon(const char *name, const char *location, int restart, const char *path)
{
    int result;
    pthread_mutex_lock(&lock);
    if (location == NULL)
        result = 101;
    else if (location[0] == '\0')
        result = 107;
    else if (access(location, F_OK) != 0)
        result = 102;
    else
    {
        daemon_running = 1;
        result = 0;
    }
    record(result, "%s location=%s restart=%s path=%s", name, text(location), restart ? "true" : "false", text(path));
    pthread_mutex_unlock(&lock);
    return result;
}

int StartDaemon(const char *location, int restart, const char *path)
{
    return start_daemon("StartDaemon", location, restart, path);
}

int StartDaemon_Utf8(const char *location, int restart, const char *path)
{
    return start_daemon("StartDaemon_Utf8", location, restart, path);
}

int StopDaemon(void)
{
    int result;
    pthread_mutex_lock(&lock);
    result = daemon_running ? 0 : 100;
    daemon_running = 0;
    record(result, "StopDaemon");
    pthread_mutex_unlock(&lock);
    return result;
}

static int start_market_map(const char *name, const char *adress, long long port, const char *path)
{
    int result;
    pthread_mutex_lock(&lock);
    if (adress == NULL || adress[0] == '\0' || port < 1 || port > 65535)
        result = -1;
    else
    {
        market_map_started = 1;
        result = 0;
    }
    record(result, "%s adress=%s port=%lld path=%s", name, text(adress), port, text(path));
    pthread_mutex_unlock(&lock);
    return result;
}

int StartMarketMap(const char *adress, long long port, const char *path)
{
    return start_market_map("StartMarketMap", adress, port, path);
}

int StartMarketMap_Utf8(const char *adress, long long port, const char *path)
{
    return start_market_map("StartMarketMap_Utf8", adress, port, path);
}

int AddPilotingModule(const char *id, const char *path)
{
    int result;
    pthread_mutex_lock(&lock);
    result = (id == NULL || id[0] == '\0') ? -1 : 0;
    record(result, "AddPilotingModule id=%s path=%s", text(id), text(path));
    pthread_mutex_unlock(&lock);
    return result;
}

int PilotMarketMap(int place, int source, int market, int submarket, const char *mnemo, const char *extension,
        const char *group, const char *isincode, const char *currency, const char *creditclass, const char *underlying)
{
    int result;
    pthread_mutex_lock(&lock);
    if (!market_map_started)
        result = 100;
    else if (mnemo == NULL || mnemo[0] == '\0')
        result = -1;
    else
        result = 0;
    record(result, "PilotMarketMap place=%d source=%d market=%d submarket=%d mnemo=%s extension=%s group=%s isincode=%s"
            " currency=%s creditclass=%s underlying=%s", place, source, market, submarket, text(mnemo), text(extension),
            text(group), text(isincode), text(currency), text(creditclass), text(underlying));
    pthread_mutex_unlock(&lock);
    return result;
}
