#!/usr/bin/env node
/*
 * Stand-in for the app's company server (the ZEWIS PHP API), for development and tests.
 *
 *   node stubs/server.js [port] [uploadDir]
 *
 * Listens on 127.0.0.1 only (default port 8080, 0 picks a free one), plain HTTP. In the app's
 * settings the server address is then 127.0.0.1:<port>, SSL off (start.sh sets it so). Uploaded
 * photos go to uploadDir (default: a new temporary folder, printed at start).
 *
 * People and reference data (time types, tasks, voucher types) come from server-data.json next to
 * this file. What the app saves (records, requests, travel costs) is kept per person in memory
 * while the server runs; the lists answer from it. Every call identifies the person with the
 * form fields `id` (the IMEI) or `username`, `password` and `client_nr`.
 *
 * Answers: JSON; 401 unknown person, 400 unusable body, 404 unknown path.
 * person/getPersonName.php answers the plain text "Wrong!" for an unknown person instead.
 */
'use strict';
const http = require('node:http');
const fs = require('node:fs');
const os = require('node:os');
const path = require('node:path');

const port = Number(process.argv[2] ?? 8080);
const uploadDir = process.argv[3]
  ? path.resolve(process.argv[3])
  : fs.mkdtempSync(path.join(os.tmpdir(), 'zewis-uploads-'));
fs.mkdirSync(uploadDir, { recursive: true });

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'server-data.json'), 'utf8'));
const STATES = { 1: 'geplant', 2: 'beantragt', 3: 'gelöscht', 4: 'zurückgezogen' };
// Request state changes: new state -> states it may come from.
const ALLOWED_FROM = { 2: [1], 3: [1, 2], 4: [2] };

// ---- in-memory store, one entry per person ----
const store = new Map();
let nextId = 1; // shared by records, requests and travel costs, so ids never repeat
const storeOf = (person) => {
  if (!store.has(person)) store.set(person, { records: [], requests: [], travelCosts: [] });
  return store.get(person);
};

// ---- helpers ----
const httpError = (status, message) => Object.assign(new Error(message), { status });
const fail = (status, message) => { throw httpError(status, message); };
const isObject = (v) => v !== null && typeof v === 'object' && !Array.isArray(v);
const isDate = (v) => typeof v === 'string' && /^\d{2}\.\d{2}\.\d{4}$/.test(v);
const sortKey = (d) => d.split('.').reverse().join('');
const str = (v) => (v === undefined || v === null ? '' : String(v));

function today() {
  const d = new Date();
  const two = (n) => String(n).padStart(2, '0');
  return `${two(d.getDate())}.${two(d.getMonth() + 1)}.${d.getFullYear()}`;
}

/** The form field `name` parsed as a JSON object, or 400. */
function jsonField(fields, name) {
  let value;
  try { value = JSON.parse(fields[name]); } catch { fail(400, `form field ${name} is not JSON`); }
  if (!isObject(value)) fail(400, `form field ${name} is not a JSON object`);
  return value;
}

/** Date-like values of an object, earliest first. */
const datesOf = (obj) => Object.values(obj).filter(isDate).sort((a, b) => sortKey(a).localeCompare(sortKey(b)));

/** "08:00" and "15:30" -> "7.50"; past midnight counts into the next day. */
function hours(from, to) {
  const min = (t) => { const m = /^(\d{1,2}):(\d{2})$/.exec(t); return m ? m[1] * 60 + Number(m[2]) : NaN; };
  const diff = (min(to) - min(from) + 1440) % 1440;
  return Number.isNaN(diff) ? '' : (diff / 60).toFixed(2);
}

function identify(f) {
  return data.persons.find((p) =>
    (f.id !== undefined && f.id === p.imei) ||
    (f.username !== undefined && f.username === p.username && f.password === p.password &&
      String(f.client_nr) === String(p.client_nr)));
}

// ---- request bodies ----
function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => resolve(Buffer.concat(chunks)));
    req.on('error', reject);
  });
}

/** multipart/form-data -> { fields: {name: text}, files: {name: {filename, content: Buffer}} } */
function parseMultipart(buf, contentType) {
  const fields = {}, files = {};
  const m = /boundary=(?:"([^"]+)"|([^;\s]+))/i.exec(contentType);
  if (!m) return { fields, files };
  const first = Buffer.from(`--${m[1] || m[2]}`);
  const delim = Buffer.from(`\r\n--${m[1] || m[2]}`);
  let pos = buf.indexOf(first);
  if (pos < 0) return { fields, files };
  pos += first.length;
  while (buf.subarray(pos, pos + 2).toString() !== '--') { // "--" after a delimiter ends the body
    const start = buf.indexOf('\r\n', pos) + 2;
    const end = buf.indexOf(delim, start);
    if (start < 2 || end < 0) break;
    const part = buf.subarray(start, end);
    const sep = part.indexOf('\r\n\r\n');
    if (sep >= 0) {
      const head = part.subarray(0, sep).toString('utf8');
      const name = /[;\s]name="([^"]*)"/i.exec(head)?.[1];
      const filename = /filename="([^"]*)"/i.exec(head)?.[1];
      const content = part.subarray(sep + 4);
      if (name !== undefined && filename !== undefined) files[name] = { filename, content };
      else if (name !== undefined) fields[name] = content.toString('utf8');
    }
    pos = end + delim.length;
  }
  return { fields, files };
}

async function readForm(req) {
  const buf = await readBody(req);
  const type = req.headers['content-type'] || '';
  if (/^multipart\/form-data/i.test(type)) return parseMultipart(buf, type);
  return { fields: Object.fromEntries(new URLSearchParams(buf.toString('utf8'))), files: {} };
}

// ---- list shapes ----
function recordView(r) {
  const { time_type: timeType, ...values } = r.values;
  return { ...values, Zeitart: timeType, Status: r.status, ID: r.id, cancelable: r.cancelable };
}

function requestView(r) {
  return {
    id: r.id,
    time_type: r.time_type,
    date: typeof r.content.Datum === 'string' ? r.content.Datum : datesOf(r.content)[0] || '',
    state: STATES[r.state],
    color: r.state,
    button_propose: r.state === 1,
    button_delete: r.state === 1 || r.state === 2,
    button_withdraw: r.state === 2,
    additional_info: r.content,
  };
}

function vacationInfo(person, s) {
  const type = data.request_time_types.find((t) => t.time_type === data.vacation_time_type);
  const daysParam = type?.parameter.find((p) => p.type === 3)?.description;
  const days = (r) => Number(r.content[daysParam]) || 0;
  const vacations = s.requests.filter((r) => r.time_type === data.vacation_time_type && r.state !== 3);
  const requested = vacations.filter((r) => r.state === 1 || r.state === 2).reduce((sum, r) => sum + days(r), 0);
  return {
    upperTable: [
      { rowHeader: 'Urlaubstage pro Jahr', rowItem: String(person.vacation_days) },
      { rowHeader: 'beantragt', rowItem: String(requested) },
      { rowHeader: 'Resttage', rowItem: String(person.vacation_days - requested) },
    ],
    lowerTable: {
      columnHeaders: ['Von', 'Bis', 'Tage', 'Status'],
      entries: vacations.map((r) => {
        const dates = datesOf(r.content);
        return [dates[0] || '', dates[dates.length - 1] || '', String(days(r)), STATES[r.state]];
      }),
    },
  };
}

// ---- routes: (person, store, fields, files) -> JSON answer ----
const routes = {
  'record/getRecordParams.php': () => data.record_time_types,
  'request/getRequestParams.php': () => data.request_time_types,
  'tasks/getTasks.php': () => data.tasks,
  'travel_cost/getVoucherTypes.php': () => data.voucher_types,

  'person/getPersonName.php': (p) => ({ name: p.name }),

  'record/saveRecord.php': (p, s, f) => {
    const values = jsonField(f, 'data');
    const type = data.record_time_types.find((t) => t.time_type === values.time_type);
    if (!type) fail(400, 'unknown or missing time_type');
    for (const param of type.parameter) { // signatures and photos are not kept, only marked
      if ((param.type === 8 || param.type === 10) && param.description in values) values[param.description] = '(image)';
    }
    if (values.Datum === undefined) values.Datum = today();
    const record = { id: String(nextId++), values, status: 'offen', cancelable: true };
    s.records.push(record);
    return { status: true, id: record.id };
  },
  'record/getRecordOverview.php': (p, s) => s.records.map(recordView),
  'record/saveCancellation.php': (p, s, f) => {
    const record = s.records.find((r) => r.id === str(f.record_id).trim());
    if (!record) fail(400, 'unknown record_id');
    if (!record.cancelable) fail(400, 'record is already cancelled');
    Object.assign(record, { status: 'storniert', cancelable: false });
    return { status: true };
  },
  'times/getTimesInfo.php': (p, s) => ({
    columnHeaders: ['Datum', 'Von', 'Bis', 'Stunden'],
    entries: s.records
      .filter((r) => r.status !== 'storniert' && r.values['Von-Zeit'] && r.values['Bis-Zeit'])
      .map((r) => {
        const { Datum, 'Von-Zeit': from, 'Bis-Zeit': to } = r.values;
        return [str(Datum), str(from), str(to), hours(str(from), str(to))];
      }),
  }),

  'request/saveRequest.php': (p, s, f) => {
    const body = jsonField(f, 'content');
    const type = data.request_time_types.find((t) => t.time_type === body.time_type);
    if (!type) fail(400, 'unknown or missing time_type');
    if (!isObject(body.content)) fail(400, 'content is not an object');
    const state = Number(body.state);
    if (!((state === 1 && type.button_plan) || (state === 2 && type.button_propose))) fail(400, 'state must be 1 (plan) or 2 (propose) as the time type allows');
    const request = { id: nextId++, time_type: type.time_type, content: body.content, state };
    s.requests.push(request);
    return { status: true, id: request.id };
  },
  // Deleted requests are left out of the list.
  'request/getRequests.php': (p, s) => s.requests.filter((r) => r.state !== 3).map(requestView),
  'request/saveRequestChange.php': (p, s, f) => {
    const change = jsonField(f, 'content');
    const request = s.requests.find((r) => r.id === Number(change.request_id));
    if (!request) fail(400, 'unknown request_id');
    const state = Number(change.state);
    if (!(ALLOWED_FROM[state] || []).includes(request.state)) {
      fail(400, `cannot change a request from ${STATES[request.state]} to state ${change.state}`);
    }
    request.state = state;
    return { status: true };
  },
  'vacation/getVacationInfo.php': (p, s) => vacationInfo(p, s),

  'travel_cost/saveTravelCost.php': (p, s, f) => {
    const t = jsonField(f, 'content');
    const vouchers = Array.isArray(t.vouchers) ? t.vouchers : [];
    const sum = vouchers.reduce((total, v) => total + (parseFloat(v?.amount) || 0), 0);
    s.travelCosts.push({
      place: str(t.place),
      date: str(t.fromDate),
      state: 'eingereicht',
      color: 1,
      additional_info: {
        toDate: str(t.toDate),
        distance: str(t.distance),
        vouchers: `${vouchers.length} ${vouchers.length === 1 ? 'Beleg' : 'Belege'}, ${sum.toFixed(2)}`,
      },
    });
    return { status: true };
  },
  'travel_cost/getTravelCostOverview.php': (p, s) => s.travelCosts,

  'upload.php': (p, s, f, files) => {
    const file = files.file;
    if (!file) return { status: false };
    let name = path.basename(file.filename.replace(/\\/g, '/'));
    if (!name || name === '.' || name === '..') name = `upload-${Date.now()}`;
    fs.writeFileSync(path.join(uploadDir, name), file.content);
    return { status: true };
  },
};

// ---- server ----
function send(res, status, body, type = 'application/json; charset=utf-8') {
  const text = type.startsWith('application/json') ? JSON.stringify(body) : body;
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}

async function handle(req, res) {
  const { pathname } = new URL(req.url, 'http://localhost');
  const route = pathname === '/zewis_mobile/upload.php' ? 'upload.php'
    : pathname.startsWith('/zewis_mobile/api/') ? pathname.slice('/zewis_mobile/api/'.length) : null;
  const handler = Object.hasOwn(routes, route ?? '') ? routes[route] : null;
  if (!handler) return send(res, 404, { error: 'unknown path' });

  const { fields, files } = await readForm(req);
  const person = identify(fields);
  if (!person) {
    return route === 'person/getPersonName.php'
      ? send(res, 200, 'Wrong!', 'text/plain; charset=utf-8')
      : send(res, 401, { error: 'unknown identification' });
  }
  send(res, 200, handler(person, storeOf(person), fields, files));
}

const server = http.createServer((req, res) => {
  res.on('finish', () => console.log(`${req.method} ${req.url} ${res.statusCode}`));
  handle(req, res).catch((err) => {
    if (!err.status) console.error(err);
    send(res, err.status || 500, { error: err.status ? err.message : 'internal error' });
  });
});
server.on('error', (err) => { console.error(`cannot listen on port ${port}: ${err.message}`); process.exit(1); });
server.listen(port, '127.0.0.1', () => {
  console.log(`ZEWIS stand-in on http://127.0.0.1:${server.address().port}, uploads in ${uploadDir}`);
});
